/*
 * Holds the same four string fields as GameMainModel: id, game type, value and rate.
 */
package com.selnelin.numbersresultapp.Model

class GamePointModel(
    var id: String,
    var game_type: String,
    var value: String,
    var rate: String
)
