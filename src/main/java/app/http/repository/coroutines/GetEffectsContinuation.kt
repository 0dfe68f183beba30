/*
 * Suspending wrapper that returns whatever fetchUserEffectsAsync yields, with no arguments and no
 * processing.
 */
package app.http.repository.coroutines

suspend fun getEffects()
    = ApiManager.apiService.fetchUserEffectsAsync()
