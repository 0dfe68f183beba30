/*
 * Queries getLatestFriendMomentsAsync with the attachment and type, replacing a null attachment
 * with an empty string.
 */
package app.http.repository.coroutines

suspend fun locationMomentCall(
    attachment: String?,
    type: Int
): Any? {
    val service: ApiService = ApiManager.apiService
    return service.getLatestFriendMomentsAsync(attachment ?: "", type)
}
