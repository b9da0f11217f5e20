/*
 * Pairs an id with a points value, both stored as strings.
 */
package com.selnelin.numbersresultapp.Model

class ModelGridPoints {
    var id:String
    var points:String

    constructor(id: String, points: String) {
        this.id = id
        this.points = points
    }
}
