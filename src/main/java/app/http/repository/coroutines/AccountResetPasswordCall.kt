/*
 * Builds one RequestParams body from the user id, a hashed password and the token, and posts it to
 * resetUserPasswordAsync.
 */
package app.http.repository.coroutines

import app.download.Md5Util
import app.net.params.RequestParams

class AccountResetPasswordCall(
    private val userIdReset: Int,
    private val passwordReset: String,
    private val token: String
) {
    suspend operator fun invoke() =
        ApiManager.instance.apiService.resetUserPasswordAsync(
            RequestParams().apply {
                put("userId", userIdReset)
                // The body carries only the result of Md5Util.md5HexString, never the raw
                // passwordReset.
                put("password", Md5Util.md5HexString(passwordReset))
                put("token", token)
            }.buildBody()
        )
}
