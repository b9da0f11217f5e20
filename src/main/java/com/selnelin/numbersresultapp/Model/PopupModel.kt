/*
 * Describes one popup banner with its redirect target and type. display_order and display_timer
 * are kept as strings, so callers must convert them to numbers before ordering or timing.
 */
package com.selnelin.numbersresultapp.Model

class PopupModel {
    var id:String
    var banner:String
    var redirect_link:String
    var redirect_type:String
    var display_order:String
    var display_timer:String

    constructor(
        id: String,
        banner: String,
        redirect_link: String,
        redirect_type: String,
        display_order: String,
        display_timer: String
    ) {
        this.id = id
        this.banner = banner
        this.redirect_link = redirect_link
        this.redirect_type = redirect_type
        this.display_order = display_order
        this.display_timer = display_timer
    }


}
