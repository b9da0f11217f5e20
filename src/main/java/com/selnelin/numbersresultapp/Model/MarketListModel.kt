/*
 * Carries one market's listing as eleven mutable String properties, including open and close
 * times, statuses and a result, all filled by the one constructor.
 */
package com.selnelin.numbersresultapp.Model

class MarketListModel {
   var gameid:String
    var name:String
    var name_hindi:String
    var open_time:String
    var opentime_label:String
    var close_time:String
    var game_status:String
    var market_status:String
    var result:String
    var open_result_status:String
    var close_result_status:String


    /**
     * Arguments are positional and all Strings, so swapping neighbours such as open_time and
     * opentime_label still compiles; named arguments guard against that.
     */
    constructor(
        gameid: String,
        name: String,
        name_hindi: String,
        open_time: String,
        opentime_label: String,
        close_time:String,
        game_status: String,
        market_status: String,
        result: String,
        open_result_status: String,
        close_result_status:String
    ) {
        this.gameid = gameid
        this.name = name
        this.name_hindi = name_hindi
        this.open_time = open_time
        this.opentime_label = opentime_label
        this.close_time = close_time
        this.game_status = game_status
        this.market_status = market_status
        this.result = result
        this.open_result_status = open_result_status
        this.close_result_status = close_result_status
    }


}
