package app.http.repository.coroutines

import app.callstate.AppConfig
import app.rx.RxTransformers
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Observable
import me.zennerel.model.data.main.ADs
import me.zennerel.model.data.setting.AppCommonSettings
import me.zennerel.model.data.user.PWUser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The network facade that presenters and view models call, as ApiRepository.x,
 * ApiRepository.shared.x or ApiRepository.instance.x (all the same object). Each member calls
 * the ApiService endpoint that fits its use, through ApiManager's one service.
 */
object ApiRepository {

    val shared: ApiRepository get() = this

    val instance: ApiRepository get() = this

    private val api: ApiService get() = ApiManager.apiService

    // The launch screen's requests.
    fun fetchCommonSettings(): Observable<AppCommonSettings> =
        api.getSysSettings().compose(RxTransformers.getSchedulerTransformer())

    /** The server lists (HTTP hosts, TCP hosts, web addresses) as JSON. */
    fun fetchLordanorFeed(): Observable<JSONObject> = api.getDomains().compose(RxTransformers.getJsonParseScheduledTransformer())

    /** The customer-service contact as JSON. */
    fun fetchLordanorIndex(): Observable<JSONObject> = api.getService().compose(RxTransformers.getJsonParseScheduledTransformer())

    /** The splash-screen ads. */
    fun fetchAdList(): Observable<ADs> = api.getAds(mapOf("position" to "splash"))

    /** Confirms the stored access token with the server. */
    fun fetchClientToken(): Observable<JsonObject> =
        api.touchOauth(JsonObject().apply { addProperty("deviceId", AppConfig.getDeviceId()) }.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType()))

    /** The user that the stored access token belongs to. */
    fun fetchDeviceUserInfo(): Observable<PWUser> = api.getPwUser(AppConfig.getClient())
}
