/*
 * Passes keyword unchanged to searchLabelsAsync and returns its result.
 */
package app.http.repository.coroutines

suspend fun userGetLabelMatePersonList(keyword: String) =
    ApiManager.instance.apiService.searchLabelsAsync(keyword)
