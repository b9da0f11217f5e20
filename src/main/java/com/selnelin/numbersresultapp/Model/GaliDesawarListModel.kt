/*
 * Holds one game market's listing as strings: names in two languages, open and close times with
 * labels, statuses, result and chart link.
 */
package com.selnelin.numbersresultapp.Model

class GaliDesawarListModel(
    var gameid: String,
    var name: String,
    var name_hindi: String,
    var open_time: String,
    var opentime_label: String,
    var close_time: String,
    var closetime_label: String,
    var game_status: String,
    var market_status: String,
    var result: String,
    var open_result_status: String,
    var close_result_status: String,
    var chart_url: String
)
