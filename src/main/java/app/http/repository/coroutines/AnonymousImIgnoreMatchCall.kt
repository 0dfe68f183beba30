/*
 * Cancels the anonymous session request with the fixed code 2 and returns the raw JSON.
 */
package app.http.repository.coroutines

class AnonymousImIgnoreMatchCall {
    suspend operator fun invoke(): com.google.gson.JsonObject? {
        return ApiManager.apiService.cancelAnonymousSessionRequestAsync(2)
    }
}
