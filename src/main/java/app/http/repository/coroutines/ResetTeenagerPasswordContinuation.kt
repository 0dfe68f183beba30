/*
 * Puts identId into new RequestParams and sends the built body to postIdentityAsync, returning its
 * result.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

suspend fun resetTeenagerPassword(identId: Int)
    = RequestParams().apply { put("identId", identId) }.run {
    ApiManager.apiService.postIdentityAsync(buildBody())
}
