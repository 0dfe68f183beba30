/*
 * Passes the conversation uid unchanged to getAnonymousSessionsAsync and returns whatever the
 * service gives back.
 */
package app.http.repository.coroutines

suspend fun anonymousUnreadConversationCall(conversationUid: Int): Any? {
    val service: ApiService = ApiManager.apiService
    return service.getAnonymousSessionsAsync(conversationUid)
}
