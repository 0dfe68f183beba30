/*
 * Pairs a topic with a time and a user id, which init copies into mutable properties.
 */
package me.zennerel.model.db.vo

class UserRecently(topic: String, time: Long, userId: Int) {

    var topic: String = ""
    var time: Long = 0
    var userId: Int = 0

    init {
        this.topic = topic
        this.time = time
        this.userId = userId
    }
}
