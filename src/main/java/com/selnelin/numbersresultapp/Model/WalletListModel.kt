/*
 * Holds one withdrawal's ids, amount, status, note, date and time as mutable strings.
 */
package com.selnelin.numbersresultapp.Model

class WalletListModel(
    var id: String,
    var withdrawal_id: String,
    var withdraw_amount: String,
    var withdraw_status: String,
    var payment_note: String,
    var withdraw_date: String,
    var withdraw_time: String
) {
}
