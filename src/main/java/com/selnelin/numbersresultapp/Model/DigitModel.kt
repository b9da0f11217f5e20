/*
 * Wraps a single digit string as one list item.
 */
package com.selnelin.numbersresultapp.Model

class DigitModel(
    var digit: String
)
