/*
 * Holds one transaction history entry as eight mutable, non-null String properties, all set by a
 * single constructor. Amounts, dates and times stay as text, so any arithmetic or sorting must
 * parse them first.
 */
package com.selnelin.numbersresultapp.Model

class HistoryModel {
    var id:String
    var amount:String
    var trxn_type:String
    var trxn_status:String
    var trxn_note:String
    var txn_ref:String
    var bid_date:String
    var bid_time:String


    constructor(
        id: String,
        amount: String,
        trxn_type: String,
        trxn_status: String,
        trxn_note:String,
        txn_ref: String,
        bid_date: String,
        bid_time:String
    ) {
        this.id = id
        this.amount = amount
        this.trxn_type = trxn_type
        this.trxn_status = trxn_status
        this.trxn_note = trxn_note
        this.txn_ref = txn_ref
        this.bid_date = bid_date
        this.bid_time = bid_time
    }


}
