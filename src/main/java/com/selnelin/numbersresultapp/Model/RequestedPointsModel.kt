/*
 * Holds one point request with its amount, request number, status, receipt image, notes, and the
 * date and time it was added, as nine mutable String properties.
 */
package com.selnelin.numbersresultapp.Model

class RequestedPointsModel {
    var id:String
    var amount:String
    var request_number:String
    var request_status:String
    var reciept_image:String
    var display_note:String
    var remark:String
    var addpoint_date:String
    var addpoint_time:String


    /**
     * Every value is required and stored unchanged; an empty string is kept as given, so a missing
     * field arrives as text rather than null.
     */
    constructor(
        id: String,
        amount: String,
        request_number: String,
        request_status: String,
        reciept_image: String,
        display_note: String,
        remark: String,
        addpoint_date: String,
        addpoint_time: String
    ) {
        this.id = id
        this.amount = amount
        this.request_number = request_number
        this.request_status = request_status
        this.reciept_image = reciept_image
        this.display_note = display_note
        this.remark = remark
        this.addpoint_date = addpoint_date
        this.addpoint_time = addpoint_time
    }


}
