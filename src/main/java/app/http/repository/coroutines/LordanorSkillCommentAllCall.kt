/*
 * Loads the comments for one skill in the order that commentSort selects.
 */
package app.http.repository.coroutines

class LordanorSkillCommentAllCall(
    private val lordanorSkillId: String?,
    private val commentSort: Int
) {
    /**
     * A null skill id is sent as an empty string, so the service always receives a non-null id.
     */
    suspend operator fun invoke() =
        ApiManager.instance.apiService.getSkillCommentsAsync(lordanorSkillId ?: "", commentSort)
}
