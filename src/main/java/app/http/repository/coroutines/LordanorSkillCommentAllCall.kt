package app.http.repository.coroutines

class LordanorSkillCommentAllCall(
    private val lordanorSkillId: String?,
    private val commentSort: Int
) {
    suspend operator fun invoke(): Response<DataResponse<Any?>> =
        ApiManager.instance.apiService.getLordanorSkillComments(lordanorSkillId, commentSort)
}
