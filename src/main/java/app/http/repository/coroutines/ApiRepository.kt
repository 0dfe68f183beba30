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

    // The mine tab's requests.
    suspend fun fetchBalanceSuspend(): me.zennerel.model.data.user.Balance = api.getBalanceAsync()

    suspend fun fetchPrivilegesSuspend(): me.zennerel.model.data.user.Privileges = api.getPrivilegesAsync()

    suspend fun fetchRelationCountSuspend(): me.zennerel.model.data.user.RelationshipCount = api.getRelationCountAsync()

    /** The current user's own labels of the given type. */
    suspend fun fetchMainLabelSuspend(type: Int): me.zennerel.model.data.user.MainLabel =
        api.getOtherLabelsAsync(app.callstate.UserSession.getCurrentUserId(), mapOf("type" to type))

    suspend fun fetchSideBarSuspend(): me.zennerel.model.data.setting.SideBarList = api.fetchSideBarStateAsync()

    // The moments feeds: featured picks the feed (MomentType), start and next page it.
    suspend fun fetchMomentsPageSuspend(next: Long?, start: Int, featured: Int, topicId: Int? = null, timestamp: Long? = null): me.zennerel.model.data.moments.MomentsList =
        momentsCall(next, topicId, timestamp, start, featured)

    /** Likes a moment. */
    suspend fun fetchMomentTagsSuspend(momentId: String): me.zennerel.model.data.moments.MomentsAttitudeResult = api.likeMomentAsync(momentId)

    /** Takes a like back. */
    suspend fun fetchMomentAttitudeSuspend(momentId: String): me.zennerel.model.data.moments.MomentsAttitudeResult = api.unlikeMomentAsync(momentId)

    /** The user's notification switches. */
    suspend fun fetchNotificationSettingsSuspend(): me.zennerel.model.data.setting.NotificationSettings = api.fetchNotificationsAsync()

    /** Sets the notification, call, live and emotion switches. */
    suspend fun updateStatusSuspend(notificationSwitch: Boolean, callSwitch: Boolean, liveSwitch: Boolean, emotionSwitch: Boolean): JsonObject =
        api.switchNotificationStateAsync(JsonObject().apply {
            addProperty("notificationSwitch", notificationSwitch)
            addProperty("callSwitch", callSwitch)
            addProperty("liveSwitch", liveSwitch)
            addProperty("emotionSwitch", emotionSwitch)
        }.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))

    // Live rooms (part 9): the room lists, one room, entering and leaving a room as audience.
    suspend fun fetchLiveListSuspend(start: Int): me.zennerel.model.data.live.LiveList = api.getFreshLivesAsync(start)

    suspend fun fetchLiveIndexSuspend(start: Int): me.zennerel.model.data.live.LiveList = api.requestLiveRecreationListAsync(start)

    suspend fun fetchLiveCategorySuspend(start: Int): me.zennerel.model.data.live.LiveList = api.getRecommendedLivesAsync(start)

    /** The rooms near geo ("lat,lon"); no geo lists rooms without a distance. */
    suspend fun fetchLiveListByCategory(start: Int, geo: String?): me.zennerel.model.data.live.LiveList = api.getNearbyLivesAsync(start, geo ?: "")

    suspend fun fetchIndexAdsSuspend(): me.zennerel.model.data.live.LiveIndexAdList = api.fetchLiveBannersAsync()

    suspend fun fetchIndexRankSuspend(): me.zennerel.model.data.live.LiveIndexRankList = api.fetchTopLiveListAsync()

    suspend fun fetchLiveSuspend(liveId: String): me.zennerel.model.data.live.LiveInfo = api.getLiveDetailInfoAsync(liveId)

    /** Joins the room's audience; answers the caller's guest record in the room. */
    fun enterLive(liveId: String): Observable<me.zennerel.model.data.live.LiveGuest> =
        api.joinLive(liveId).compose(RxTransformers.getSchedulerTransformer())

    fun exitLive(liveId: String): Observable<JsonObject> = api.deleteLinkGuestAsync(liveId).compose(RxTransformers.getSchedulerTransformer())
}
