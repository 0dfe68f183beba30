/*
 * Fetches the quick-join labels via fetchQuickJoinLabelsAsync, which takes no parameters.
 */
package app.http.repository.coroutines

suspend fun getQuickLabels() = ApiManager.apiService.fetchQuickJoinLabelsAsync()
