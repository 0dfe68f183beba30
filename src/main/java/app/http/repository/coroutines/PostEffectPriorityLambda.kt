/*
 * Posts only the effect type to the same user effects call that postEffectsLambda uses.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

internal suspend fun postEffectPriorityLambda(effectType: Int) = run {
    val params = RequestParams()
    params.put("effectType", effectType)
    ApiManager.instance.apiService.postUserEffectsAsync(params.buildBody())
}
