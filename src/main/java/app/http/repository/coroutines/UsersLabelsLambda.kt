/*
 * Turns keyword and tag labels into JSON arrays and saves them for the current session user, with
 * showType sent as kind.
 */
package app.http.repository.coroutines

import app.callstate.UserSession
import app.net.params.RequestParams
import me.zennerel.model.data.user.SubLabel
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun usersLabelsLambda(keywordList:List<SubLabel>, tagsList:List<SubLabel>, showType:Int) = run {
    // Keyword entries carry labelId, name and showType, and an empty list still sends an empty
    // array.
    val keywordArray = JSONArray()
    keywordList.forEach {
        val j = JSONObject()
        j.put("labelId", it.labelId)
        j.put("name", it.name)
        j.put("showType", it.showType)
        keywordArray.put(j)
    }
    val tagsArray = JSONArray()
    // Tag entries leave out labelId and keep only name and showType.
    tagsList.forEach {
        val j = JSONObject()
        j.put("name", it.name)
        j.put("showType", it.showType)
        tagsArray.put(j)
    }
    ApiManager.instance.apiService.saveUserLabelsAsync(UserSession.getCurrentUserId(), RequestParams().apply {
        put("kind", showType)
        put("keyword", keywordArray)
        put("tags", tagsArray)
    }.buildBody())
}
