/*
 * Calls getAccount with two strings and returns its nullable AccountRecover result.
 */
package app.http.repository.coroutines

class AccountRecoverCall(
    private val phoneRecovery: String,
    private val codeRecover: String
) {
    suspend operator fun invoke(): me.zennerel.model.data.user.AccountRecover? {
        // Named arguments pass codeRecover as userId and phoneRecovery as mobile.
        return ApiManager.instance.apiService.getAccount(userId = codeRecover, mobile = phoneRecovery)
    }
}
