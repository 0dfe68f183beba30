/*
 * Fetches user notes by passing start and limit as Long values in a plain HashMap, not in a
 * RequestParams body.
 */
package app.http.repository.coroutines

class UsersFriendNotesCall(
    private val startIndex: Long,
    private val limitCount: Long
) {
    suspend operator fun invoke() =
        ApiManager.instance.apiService.getUserNotesAsync(HashMap<String, Any>().apply {
            put("start", startIndex)
            put("limit", limitCount)
        })
}
