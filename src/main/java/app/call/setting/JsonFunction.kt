/*
 * Turns each uploaded image string into ApiRepository's submitImageUrl request, so
 * uploadBackground can chain it with flatMap.
 */
package app.call.setting

import app.http.repository.coroutines.ApiRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import org.json.JSONObject

object JsonFunction: Function<String, Observable<JSONObject>> {
    override fun apply(imageUrl: String): Observable<JSONObject> {
        return ApiRepository.shared.submitImageUrl(imageUrl)
    }
}
