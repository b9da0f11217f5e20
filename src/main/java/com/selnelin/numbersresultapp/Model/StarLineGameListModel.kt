/*
 * Describes one game type entry with its id, tag and icon image, all mutable strings set together
 * by the constructor.
 */
package com.selnelin.numbersresultapp.Model

class StarLineGameListModel {
   var id:String
    var game_type:String
    var tag:String
    var icon_image:String


    constructor(id: String, game_type: String, tag: String, icon_image: String) {
        this.id = id
        this.game_type = game_type
        this.tag = tag
        this.icon_image = icon_image
    }


}
