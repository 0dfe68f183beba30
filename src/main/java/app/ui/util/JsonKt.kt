package app.ui.util

import android.os.Bundle
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Null gives "". A Bundle is turned into a JSONObject of its top-level keys, and anything else
 * goes through Gson, with "" when Gson throws.
 */
fun Any?.toJsonString():String{
    if (null==this) return ""
    var result:String?=null
    result = if (this is Bundle) {
        val json = JSONObject()
        for (key in this.keySet()) {
            json.put(key, this[key])
        }
        json.toString()
    } else {
        try {
            Gson().toJson(this)
        } catch (e: Exception) {
            logError("toJson", e)
            ""
        }
    }
    return result?:""
}
