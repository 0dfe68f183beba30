/*
 * Lets saveSettings pass the room-info response, with any tips, to the save callback.
 */
package app.chatroom.create

import io.reactivex.rxjava3.functions.BiFunction
import org.json.JSONObject

// 合并两个请求时只保留第一个请求的结果
internal object FirstArgCombiner : BiFunction<JSONObject, JSONObject, JSONObject> {
    override fun apply(t1: JSONObject, t2: JSONObject) = t1
}
