package app.net.params

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The parameters of one API request, sent as a JSON object body: each put adds or replaces one
 * key, and buildBody writes them all.
 */
class RequestParams {

    private val json = JSONObject()

    // Lists, arrays and maps become JSON arrays and objects.
    fun put(key: String, value: Any?): RequestParams {
        json.put(key, JSONObject.wrap(value) ?: JSONObject.NULL)
        return this
    }

    fun buildBody(): RequestBody = toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    fun toByteArray(): ByteArray = toString().toByteArray()

    override fun toString(): String = json.toString()
}
