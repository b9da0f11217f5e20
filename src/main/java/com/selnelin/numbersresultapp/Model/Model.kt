/*
 * Holds a reduced market record of seven String properties: MarketListModel's fields without
 * name_hindi, opentime_label, close_time or close_result_status.
 */
package com.selnelin.numbersresultapp.Model

class Model {
    var gameid:String
    var name:String
    var open_time:String
    var game_status:String
    var market_status:String
    var result:String
    var open_result_status:String

    /**
     * All seven values are required, since no parameter has a default.
     */
    constructor(
        gameid: String,
        name: String,
        open_time: String,
        game_status: String,
        market_status: String,
        result: String,
        open_result_status:String
    ) {
        this.gameid = gameid
        this.name = name
        this.open_time = open_time
        this.game_status = game_status
        this.market_status = market_status
        this.result = result
        this.open_result_status = open_result_status
    }
}
