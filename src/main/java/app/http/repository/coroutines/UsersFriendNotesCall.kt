package app.http.repository.coroutines

class UsersFriendNotesCall(
    private val startIndex: Long,
    private val limitCount: Long
) {
    suspend operator fun invoke(): Response<DataResponse<Any?>>? =
        ApiManager.instance.apiService.getFriendNotes(HashMap<String, Any>().apply {
            put("start", startIndex)
            put("limit", limitCount)
        })
}
