/*
 * Holds one game entry's names, opening time, statuses and result as mutable strings with no
 * parsing.
 */
package com.selnelin.numbersresultapp.Model

class StarLineListModel(
    var gameid: String,
    var name: String,
    var name_hindi: String,
    var open_time: String,
    var opentime_label: String,
    var game_status: String,
    var market_status: String,
    var open_result_status: String,
    var result: String
) {
}
