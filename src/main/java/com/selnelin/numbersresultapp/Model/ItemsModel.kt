/*
 * Pairs a type label with a point value, both kept as strings.
 */
package com.selnelin.numbersresultapp.Model

class ItemsModel {

    var type:String
    var point:String


    constructor(type: String, point: String) {
        this.type = type
        this.point = point
    }


}
