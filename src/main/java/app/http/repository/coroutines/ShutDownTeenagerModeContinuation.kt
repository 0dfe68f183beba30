/*
 * Turns off teenager mode by sending the password as the only body field.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

//关闭青少年模式
suspend fun shutDownTeenagerMode(password:String) = ApiManager.apiService.requestTeenagerShutdown(RequestParams().apply {
    put("password",password)
}.buildBody())
