/*
 * Posts a share request whose context field is a one-pair JSON object built from key and value,
 * sent alongside the source and channel integers.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams
import org.json.JSONObject

class LiveShareCall(private val key: String, private val value: String, private val source: Int, private val channel: Int) {
    suspend operator fun invoke(): com.google.gson.JsonObject? {
        // A fresh object is built on each call, so context holds only this one pair.
        val json = JSONObject()
        json.put(key, value)
        return ApiManager.apiService.shareAsync(RequestParams().apply {
            put("context", json)
            put("source", source)
            put("channel", channel)
        }.buildBody())
    }
}
