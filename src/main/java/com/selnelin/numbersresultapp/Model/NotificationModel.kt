/*
 * Holds one notice with id, title and content, plus its date and time as separate strings, all
 * required and mutable after construction.
 */
package com.selnelin.numbersresultapp.Model

class NotificationModel {
    var id:String
    var title:String
    var content:String
    var notice_date:String
    var notice_time:String

    constructor(
        id: String,
        title: String,
        content: String,
        notice_date: String,
        notice_time: String
    ) {
        this.id = id
        this.title = title
        this.content = content
        this.notice_date = notice_date
        this.notice_time = notice_time
    }
}
