/*
 * Used in flatMap: ignores the incoming token JSON and switches the chain to ApiRepository's
 * device-user request, which emits a PWUser.
 */
package app.launch

import app.http.repository.coroutines.ApiRepository
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import me.zennerel.model.data.user.PWUser

object UserLoader : Function<JsonObject, Observable<PWUser>> {
    override fun apply(t: JsonObject): Observable<PWUser> {
        return ApiRepository.shared.fetchDeviceUserInfo()
    }
}
