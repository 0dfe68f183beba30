/*
 * Time formatting built on a shared "yyyy-MM-dd HH:mm:ss" formatter and localized strings from
 * Core.contextStr. formatDateString and the string overloads parse or convert their input and then
 * defer to formatOnlineStatus. formatTimestamp normalizes seconds or oversized values to
 * milliseconds before formatRelativeTime. isOnlineText compares against the same string
 * formatOnlineStatus returns for recent activity.
 */
package app.ui.util

import app.callstate.Core
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import me.zennerel.core.R

val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())



fun formatDateString(dateString: String?): String? {
    // Null, empty and the epoch string all yield null, as does a parse failure further down.
    if (dateString == null || dateString.isEmpty() || dateString == "1970-01-01 00:00:00") {
        return null
    }
    try {
        val date = dateTimeFormat.parse(dateString)
        if (date != null) {
            return formatOnlineStatus(date.time)
        }
    } catch (e: ParseException) {
    }
    return null
}


fun formatTimestamp(timestamp: Long): String {
    var timeValue = timestamp
    // Values far from now are rescaled. A seconds timestamp is about a thousandth of now and falls
    // below now/100, so it is multiplied by 1000; anything above now*100 is divided by 1000.
    if (timeValue > System.currentTimeMillis() * 100) {
        timeValue /= 1000
    } else if (timeValue < System.currentTimeMillis() / 100) {
        timeValue *= 1000
    }
    return formatRelativeTime(timeValue)
}

fun formatRelativeTime(timestamp: Long): String {
    val diffTime = System.currentTimeMillis() - timestamp

    // The thresholds are 365, 30 and 1 days, 1 hour and 1 minute in milliseconds, using integer
    // division. For example, 5,400,000 ms is above 3,600,000 and gives the hour text with 1. A
    // future timestamp gives a negative difference and the just-recently text.
    return if (diffTime > 31536000000L) {
        Core.contextStr.getString(R.string.base_one_year_before)
    } else if (diffTime > 2592000000L) {
        String.format(Locale.getDefault(), Core.contextStr.getString(R.string.base_month), diffTime / 2592000000L)
    } else if (diffTime > 86400000L) {
        String.format(Locale.getDefault(), Core.contextStr.getString(R.string.base_day), diffTime / 86400000L)
    } else if (diffTime > 3600000) {
        String.format(Locale.getDefault(), Core.contextStr.getString(R.string.base_hour), diffTime / 3600000L)
    } else if (diffTime > 60000) {
        String.format(Locale.getDefault(), Core.contextStr.getString(R.string.base_minute), diffTime / 60000L)
    } else {
        Core.contextStr.getString(R.string.base_just_recently)
    }
}

fun isWithinFiveMinutes(dateStr: String?): Boolean {
    try {
        val currentTime = System.currentTimeMillis()

        // A null or unparsable string throws and is caught below, giving false. A time in the
        // future gives a negative difference and counts as within five minutes.
        val timestamp = dateTimeFormat.parse(dateStr)?.time

        val timeDifference = currentTime - timestamp!!

        return timeDifference < 5 * 60 * 1000 // 判断是否在5分钟以内（转换为毫秒）
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return false
}

fun formatOnlineStatus(timestamp: Long): String? {
    val diffTime = System.currentTimeMillis() - timestamp
    return when {
        // The thresholds are 3 days (259,200,000 ms), 1 day, 1 hour and 10 minutes, so 8 minutes
        // ago shows the online text and 2 hours ago shows 2 hours.
        diffTime > 60 * 60 * 1000 * 24 * 3 -> { //3天以外不显示
            null
        }
        diffTime > 60 * 60 * 1000 * 24 -> {  //1天以外用xx天前
            String.format(Locale.getDefault(), Core.contextStr.getString(R.string.base_day), diffTime / (60 * 60 * 1000 * 24))
        }
        diffTime > 60 * 60 * 1000 -> { //1小时以外用xx小时前
            String.format(Locale.getDefault(), Core.contextStr.getString(R.string.base_hour), diffTime / (60 * 60 * 1000))
        }
        diffTime > 10 * 60 * 1000 -> {//10分钟以外用xx分钟前
            String.format(Locale.getDefault(), Core.contextStr.getString(R.string.base_minute), diffTime / (60 * 1000))
        }
        else -> {  //10分钟内在线
            Core.contextStr.getString(R.string.base_online)
        }
    }
}

/** The same, for a login time that the server sends as a string of milliseconds. */
fun formatOnlineStatus(timestamp: String?): String? = formatOnlineStatus(timestamp?.toLongOrNull() ?: 0L)

@JvmName("formatOnlineStatusOf")
fun String?.formatOnlineStatus(): String? = formatOnlineStatus(this)

/**
 * This is true only when the text equals the localized online string, so it depends on
 * formatOnlineStatus output from the same locale.
 */
fun isOnlineText(text: String?) = text == Core.contextStr.getString(R.string.base_online)

@JvmName("isOnlineTextOf")
fun String?.isOnlineText() = isOnlineText(this)
