package app.http.repository.coroutines

class UsersCustomKeywordListCall(
    private val keywords: String
) {
    suspend operator fun invoke(): Response<DataResponse<Any?>> {
        return ApiManager.instance.apiService.searchKeywordLabels(keywords)
    }
}
