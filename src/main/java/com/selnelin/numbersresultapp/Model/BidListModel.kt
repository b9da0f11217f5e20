/*
 * Holds one bid as strings: game, digit, points, timing and status, with the game's name and
 * opening time.
 */
package com.selnelin.numbersresultapp.Model

class BidListModel(
    var bid_id: String,
    var game_id: String,
    var game_type: String,
    var bid_digit: String,
    var bid_point: String,
    var bid_date: String,
    var bid_time: String,
    var bid_status: String,
    var game_name: String,
    var game_open_time: String,
)
