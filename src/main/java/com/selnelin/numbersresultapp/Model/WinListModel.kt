/*
 * Holds one win's id, message, amount, reference number and separate date, time and datetime
 * strings.
 */
package com.selnelin.numbersresultapp.Model

class WinListModel(
    var win_id: String,
    var win_message: String,
    var win_amount: String,
    var win_referenceno: String,
    var win_date: String,
    var win_time: String,
    var win_datetime: String,
) {
}
