/*
 * Passes momentId to likeMoment and returns its result unchanged.
 */
package app.http.repository.coroutines

suspend fun momentLike(momentId: String) = ApiManager.apiService.likeMoment(momentId)
