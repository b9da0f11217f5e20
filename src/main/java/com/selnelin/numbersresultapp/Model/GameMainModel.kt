/*
 * Holds one game type's id, value and rate, all as strings.
 */
package com.selnelin.numbersresultapp.Model

class GameMainModel(
    var id: String,
    var game_type: String,
    var value: String,
    var rate: String
)
