/*
 * Answers two date questions using ServerClock.now() rather than the device clock. Both read the
 * date through Calendar in the device's default time zone.
 */
package me.zennerel.teenager

import app.clock.ServerClock
import app.settings.AppSettings2
import java.util.Calendar
import java.util.Date

object TeenagerTimeUtil {
    /**
     * The default value is read from teenagerShowTime at each call, so a stored 0 lies decades
     * back and gives false.
     */
    fun isSameDay(time: Long = AppSettings2.instance.teenagerShowTime): Boolean {
        val timeOfShow = Calendar.getInstance()
        val timeOfNow = Calendar.getInstance()
        timeOfShow.setTime(Date(time))
        timeOfNow.setTime(Date(ServerClock.now()))
        // Both fields are needed, because day 45 of one year must not match day 45 of another
        // year.
        return timeOfShow.get(Calendar.YEAR) == timeOfNow.get(Calendar.YEAR) &&
                timeOfShow.get(Calendar.DAY_OF_YEAR) == timeOfNow.get(Calendar.DAY_OF_YEAR)
    }

    // True from 23:00 until 05:59 server time
    fun isNightTime(): Boolean {
        val calendar = Calendar.getInstance()
        calendar.setTime(Date(ServerClock.now()))
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        return hour > 22 || hour < 6
    }
}
