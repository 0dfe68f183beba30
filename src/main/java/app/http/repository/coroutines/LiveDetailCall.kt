package app.http.repository.coroutines

class LiveDetailCall(
    private val liveIdDetail: String
) {
    suspend operator fun invoke(): Response<DataResponse<Any?>>? {
        return ApiManager.instance.apiService.getLiveInfo(liveIdDetail)
    }
}
