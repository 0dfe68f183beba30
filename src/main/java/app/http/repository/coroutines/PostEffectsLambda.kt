/*
 * Posts an effect id and its chose value to the user effects call, which postEffectPriorityLambda
 * also uses.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

internal suspend fun postEffectsLambda(effectId: Int, chose: Int) = run {
    val params = RequestParams()
    params.put("effectId", effectId)
    params.put("chose", chose)
    ApiManager.instance.apiService.postUserEffectsAsync(params.buildBody())
}
