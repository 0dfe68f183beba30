/*
 * Builds a request body from the source value and a numeric type code, then sends it through
 * anonymousSendAsync.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

suspend fun anonymousImStartMatchCall(
    source: Int,
    matchTypeFlag: Boolean
): Any? {
    val service: ApiService = ApiManager.apiService
    val params = RequestParams()
    params.put("source", source)
    // The flag is turned into a code: true sends type 100 and false sends type 200.
    params.put("type", if (matchTypeFlag) 100 else 200)
    val body = params.buildBody()
    return service.anonymousSendAsync(body)
}
