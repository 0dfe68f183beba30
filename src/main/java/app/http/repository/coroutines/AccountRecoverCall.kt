package app.http.repository.coroutines

class AccountRecoverCall(
    private val phoneRecovery: String,
    private val codeRecover: String
) {
    suspend operator fun invoke(): Response<DataResponse<Any?>>? {
        return ApiManager.instance.apiService.recoverAccount(phoneRecovery, codeRecover)
    }
}
