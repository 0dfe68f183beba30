/*
 * Sends an anonymous-chat request with an empty parameter body through ApiManager's service and
 * returns the raw Gson response, which may be null.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

class AnonymousImAcceptMatchCall {
    suspend operator fun invoke(): com.google.gson.JsonObject? {
        val body = RequestParams()
                .buildBody()
        return ApiManager.apiService.requestAnonymousChatAsync(body)
    }
}
