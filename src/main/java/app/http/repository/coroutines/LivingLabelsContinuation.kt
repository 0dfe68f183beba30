/*
 * Fetches the live label list, always passing the fixed argument 1.
 */
package app.http.repository.coroutines

suspend fun livingLabels() = ApiManager.apiService.getLiveLabelListAsync(1)
