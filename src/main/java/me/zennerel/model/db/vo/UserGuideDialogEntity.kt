/*
 * Holds a dialog type, a show time, a show count and a user id; init copies the constructor
 * arguments into mutable properties, and MOMENT is one dialogType value.
 */
package me.zennerel.model.db.vo

class UserGuideDialogEntity(dialogType: String, showTime: Long, showTimes: Int, userId: Int) {

    var dialogType: String = ""
    var showTime: Long = 0
    var showTimes: Int = 0
    var userId: Int = 0

    init {
        this.dialogType = dialogType
        this.showTime = showTime
        this.showTimes = showTimes
        this.userId = userId
    }

    companion object {

        const val MOMENT = "moment"
    }
}
