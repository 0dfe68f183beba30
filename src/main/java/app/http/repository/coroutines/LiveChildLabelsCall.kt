package app.http.repository.coroutines

class LiveChildLabelsCall(
    private val parentLabelId: Int
) {
    suspend operator fun invoke(): Response<DataResponse<Any?>>? {
        return ApiManager.instance.apiService.getLiveLabelChildren(parentLabelId)
    }
}
