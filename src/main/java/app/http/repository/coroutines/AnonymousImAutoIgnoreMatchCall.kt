/*
 * Cancels the anonymous session request with the fixed code 3 and returns the raw JSON.
 */
package app.http.repository.coroutines

class AnonymousImAutoIgnoreMatchCall {
    suspend operator fun invoke(): com.google.gson.JsonObject? {
        return ApiManager.apiService.cancelAnonymousSessionRequestAsync(3)
    }
}
