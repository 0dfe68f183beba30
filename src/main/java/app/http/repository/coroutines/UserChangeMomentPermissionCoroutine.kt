/*
 * Sends the new scope for momentId to updateMomentsAsync as a one-field request body.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

suspend fun userChangeMomentPermissionCoroutine(momentId: String, scope: Int) =
    ApiManager.instance.apiService.updateMomentsAsync(momentId, RequestParams().apply {
        put("scope", scope)
    }.buildBody())
