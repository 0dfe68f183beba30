/*
 * Provides shared RxJava transformers that convert Gson JsonObject values to org.json JSONObject
 * by serializing and reparsing the text, and that move subscription to the io scheduler and
 * delivery to the Android main thread. Each transformer is a stateless singleton object, returned
 * by the getters.
 */
package app.rx

import com.google.gson.JsonObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleTransformer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

object RxTransformers {
    val instance: RxTransformers get() = this

    private object JsonParseTransformer : ObservableTransformer<JsonObject, JSONObject> {
        override fun apply(upstream: Observable<JsonObject>): Observable<JSONObject> {
            return upstream.map(JsonParseFunction)
        }

        private object JsonParseFunction : Function<JsonObject, JSONObject> {
            override fun apply(obj: JsonObject): JSONObject {
                // A JSONException from the reparse is turned by map into an onError signal.
                return JSONObject(obj.toString())
            }
        }
    }

    fun getJsonParseTransformer(): ObservableTransformer<JsonObject, JSONObject> = JsonParseTransformer

    private object JsonParseScheduledTransformer : ObservableTransformer<JsonObject, JSONObject> {
        override fun apply(upstream: Observable<JsonObject>): Observable<JSONObject> {
            // subscribeOn(io) makes a synchronous source, and so this map, run on an io thread,
            // while observeOn hands results to the main thread.
            return upstream.map(JsonParseScheduledFunction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

        private object JsonParseScheduledFunction : Function<JsonObject, JSONObject> {
            override fun apply(obj: JsonObject): JSONObject {
                return JSONObject(obj.toString())
            }
        }
    }

    fun getJsonParseScheduledTransformer(): ObservableTransformer<JsonObject, JSONObject> = JsonParseScheduledTransformer

    /**
     * Renamed on the JVM so this getter does not clash with getJsonParseScheduledTransformer()
     * above.
     */
    @get:JvmName("jsonParseScheduledTransformer0")
    val jsonParseScheduledTransformer: ObservableTransformer<JsonObject, JSONObject> get() = JsonParseScheduledTransformer

    private object SchedulerTransformer : ObservableTransformer<Any, Any> {
        override fun apply(upstream: Observable<Any>): Observable<Any> {
            return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun <T : Any> getSchedulerTransformer(): ObservableTransformer<T, T> {
        // One Any-typed instance serves every T; the unchecked cast holds because the transformer
        // only changes threads and never touches item types.
        return SchedulerTransformer as ObservableTransformer<T, T>
    }

    private object SchedulerSingleTransformer : SingleTransformer<Any, Any> {
        override fun apply(upstream: Single<Any>): Single<Any> {
            return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun <T : Any> getSchedulerSingleTransformer(): SingleTransformer<T, T> {
        // Same shared-instance cast as getSchedulerTransformer, for Single.
        return SchedulerSingleTransformer as SingleTransformer<T, T>
    }
}
