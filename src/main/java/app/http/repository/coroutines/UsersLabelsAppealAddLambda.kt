/*
 * Posts a label appeal body with the label id, name and show type to the appeal labels call.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

internal suspend fun usersLabelsAppealAddLambda(labelId: Int, name: String, showType: Int, kindType: Int) = run {
    val params = RequestParams()
    params.put("labelId", labelId)
    params.put("name", name)
    params.put("showType", showType)
    // kindType is sent under the key kind.
    params.put("kind", kindType)
    ApiManager.instance.apiService.appealLabelsAsync(params.buildBody())
}
