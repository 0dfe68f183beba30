/*
 * Sends the given password as the password field of a request body for teenager-password
 * verification and returns the raw JSON.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

class VerifyTeenagerPasswordCall(private val password: String) {
    suspend operator fun invoke(): com.google.gson.JsonObject? {
        return ApiManager.apiService.verifyTeenagerPasswordAsync(RequestParams().apply {
            put("password", password)
        }.buildBody())
    }
}
