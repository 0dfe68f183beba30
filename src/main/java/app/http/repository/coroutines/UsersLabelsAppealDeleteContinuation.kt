/*
 * Packs labelId, name, showType and kind into a new map under those keys and passes it to
 * deleteRecommendLabelAsync, whose result must fit the declared JsonObject type.
 */
package app.http.repository.coroutines

import com.google.gson.JsonObject

suspend fun usersLabelsAppealDelete(labelId: Int, name: String, showType: Int, kind: Int): JsonObject
    = ApiManager.apiService.deleteRecommendLabelAsync(HashMap<String, Any>().apply {
    put("labelId", labelId)
    put("name", name)
    put("showType", showType)
    put("kind", kind)
})
