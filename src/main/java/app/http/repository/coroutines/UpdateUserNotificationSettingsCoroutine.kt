/*
 * Builds a request body from the given switches and sends it to switchNotificationStateAsync.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

/**
 * A null switch is left out of the body, so callers can send only the switches they change.
 */
suspend fun updateUserNotificationSettings(
    // 通知开关
    notificationSwitch: Boolean? = null,
    // 拨号开关
    callSwitch: Boolean? = null,
    // live通知开关
    liveSwitch: Boolean? = null,
    // 情绪通知开关
    emotionSwitch: Boolean? = null
) = ApiManager.apiService.switchNotificationStateAsync(RequestParams().apply {
    // 通知开关
    notificationSwitch?.let { put("notificationSwitch", it) }
    // 拨号开关
    callSwitch?.let { put("callSwitch", it) }
    // live通知开关
    liveSwitch?.let { put("liveSwitch", it) }
    // 情绪通知开关
    emotionSwitch?.let { put("emotionSwitch", it) }
}.buildBody())
