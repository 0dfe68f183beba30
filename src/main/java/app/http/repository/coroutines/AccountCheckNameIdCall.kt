/*
 * Sends the user id, real name and ID card number to verifyAsync in one RequestParams body, and
 * invoke suspends until that call returns.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

class AccountCheckNameIdCall(
    private val userIdCheck: Int,
    private val realName: String,
    private val idCardNo: String
) {
    suspend operator fun invoke() =
        ApiManager.instance.apiService.verifyAsync(
            RequestParams().apply {
                put("userId", userIdCheck)
                put("name", realName)
                put("idCard", idCardNo)
            }.buildBody()
        )
}
