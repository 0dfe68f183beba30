/*
 * Posts a body holding only the user id to the anonymous-chat block add-or-remove call.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

internal suspend fun anonymousBlockUserLambda(userId: Int) = run {
    val params = RequestParams()
    params.put("userId", userId)
    ApiManager.instance.apiService.addOrRemoveAnonymousChatBlockUserAsync(params.buildBody())
}
