/*
 * RxJava mapping step that ignores its JSON input and returns the device user info request, so a
 * flatMap turns any response into a fresh user fetch.
 */
package app.call.setting

import app.http.repository.coroutines.ApiRepository
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import me.zennerel.model.data.user.PWUser

class UserFetchFunction : Function<JsonObject, Observable<PWUser>> {

    public override fun apply(jsonObject: JsonObject): Observable<PWUser> {
        return ApiRepository.shared.fetchDeviceUserInfo()
    }

    companion object {
        val instance = UserFetchFunction()
    }
}
