/*
 * Pairs a slider banner with the link it redirects to, both strings.
 */
package com.selnelin.numbersresultapp.Model

class SliderModel {
    var banner:String
    var redirect_link:String

    constructor(banner: String, redirect_link: String) {
        this.banner = banner
        this.redirect_link = redirect_link
    }


}
