/*
 * Sets the teenager-mode password by sending it alone as a RequestParams body to
 * setTeenagerPasswordAsync.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

//设置密码
suspend fun setTeenagerPassword(password: String) =
    ApiManager.apiService.setTeenagerPasswordAsync(RequestParams().apply {
        put("password", password)
    }.buildBody())
