/*
 * Returns the result of apiService.getLordanorPendingAsync, called with no arguments.
 */
package app.http.repository.coroutines

suspend fun checkLordanorOrderPending() = ApiManager.apiService.getLordanorPendingAsync()
