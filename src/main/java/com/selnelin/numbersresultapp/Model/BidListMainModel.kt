/*
 * Holds one bid entry as strings, keeping date, time and combined datetime separately.
 */
package com.selnelin.numbersresultapp.Model

class BidListMainModel(
    var bid_id: String,
    var bid_text: String,
    var bid_amount: String,
    var bid_refid: String,
    var bid_date: String,
    var bid_time: String,
    var bid_datetime: String
)
