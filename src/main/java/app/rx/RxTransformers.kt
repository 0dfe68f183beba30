package app.rx

import com.google.gson.JsonObject
import g.a.a.b.j_2
import g.a.a.b.n_2
import g.a.a.b.q_2
import g.a.a.b.v
import g.a.a.e.h_2
import org.json.JSONObject

object RxTransformers {
    /**
     * Converts a Gson JsonObject to an org.json JSONObject by writing it out as text and parsing
     * it again.
     */
    private object JsonParseTransformer : n_2<JsonObject, JSONObject> {
        override fun a(upstream: j_2<JsonObject>): j_2<JSONObject> {
            return upstream.b(JsonParseFunction)
        }

        private object JsonParseFunction : h_2<JsonObject, JSONObject> {
            override fun apply(obj: JsonObject): JSONObject {
                return JSONObject(obj.toString())
            }
        }
    }

    fun getJsonParseTransformer(): n_2<JsonObject, JSONObject> = JsonParseTransformer

    /**
     * Same conversion as above, followed by the two calls that SchedulerTransformer also applies.
     */
    private object JsonParseScheduledTransformer : n_2<JsonObject, JSONObject> {
        override fun a(upstream: j_2<JsonObject>): j_2<JSONObject> {
            return upstream.b(JsonParseScheduledFunction)
                .b(g.a.a.j.b.b())
                .a(g.a.a.a.d.b.b())
        }

        private object JsonParseScheduledFunction : h_2<JsonObject, JSONObject> {
            override fun apply(obj: JsonObject): JSONObject {
                return JSONObject(obj.toString())
            }
        }
    }

    fun getJsonParseScheduledTransformer(): n_2<JsonObject, JSONObject> = JsonParseScheduledTransformer

    private object SchedulerTransformer : n_2<Any, Any> {
        override fun a(upstream: j_2<Any>): j_2<Any> {
            return upstream.b(g.a.a.j.b.b())
                .a(g.a.a.a.d.b.b())
        }
    }

    /**
     * One shared stateless instance serves every T through an unchecked cast.
     */
    fun <T> getSchedulerTransformer(): n_2<T, T> {
        return SchedulerTransformer as n_2<T, T>
    }

    private object SchedulerSingleTransformer : v<Any, Any> {
        override fun a(upstream: q_2<Any>): q_2<Any> {
            return upstream.b(g.a.a.j.b.b())
                .a(g.a.a.a.d.b.b())
        }
    }

    /**
     * Same sharing and unchecked cast as getSchedulerTransformer, for the q_2 type.
     */
    fun <T> getSchedulerSingleTransformer(): v<T, T> {
        return SchedulerSingleTransformer as v<T, T>
    }
}
