/*
 * Sends hide and type in a RequestParams body to switchSettingAsync.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

suspend fun updateUserOnlineSettings(
    hide: Boolean,
    type: Int
) = ApiManager.apiService.switchSettingAsync(RequestParams().apply {
    put("hide", hide)
    put("type", type)
}.buildBody())
