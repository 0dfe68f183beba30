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

    /** Reports the app's (convType 1) or the user's activation for the bilibili channel. */
    suspend fun submitUserInfoSuspend(userId: Int, convType: Int, imei: String?, mac: String?, serial: String?,
                                      androidId: String?, deviceId: String?, userAgent: String?): JsonObject =
        api.reportBilibiliAdsState(activationBody(userId, convType, imei, mac, serial, androidId, deviceId, userAgent))

    /** Reports the app's (convType 0) or the user's activation for the bytedance channel. */
    suspend fun saveUserInfoSuspend(userId: Int, convType: Int, imei: String?, mac: String?, serial: String?,
                                    androidId: String?, deviceId: String?, userAgent: String?): JsonObject =
        api.postActiveAsync(activationBody(userId, convType, imei, mac, serial, androidId, deviceId, userAgent))

    private fun activationBody(userId: Int, convType: Int, imei: String?, mac: String?, serial: String?,
                               androidId: String?, deviceId: String?, userAgent: String?) = JsonObject().apply {
        addProperty("userId", userId)
        addProperty("convType", convType)
        addProperty("imei", imei)
        addProperty("mac", mac)
        addProperty("serial", serial)
        addProperty("androidId", androidId)
        addProperty("deviceId", deviceId)
        addProperty("userAgent", userAgent)
    }.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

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

    /** The rooms of the users that the caller follows, from start. */
    fun fetchLiveListByIndex(start: Int): Observable<me.zennerel.model.data.live.LiveList> =
        api.getFollowedLives(start).compose(RxTransformers.getSchedulerTransformer())

    /** Reports a click on a live-list banner ad by the user. */
    fun adsDetail(adsId: Int, userId: Int): Observable<JsonObject> =
        api.clickAd(adsId, JsonObject().apply { addProperty("userId", userId) }.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())).compose(RxTransformers.getSchedulerTransformer())

    /** The rooms of a main label (isMain 1) or of one child label, from start. */
    suspend fun fetchLiveListSuspend4(isMain: Int, mainId: Int, labelId: Int?, start: Int): me.zennerel.model.data.live.LiveList =
        api.getLivesAsync(mutableMapOf("isMain" to isMain, "mainId" to mainId, "start" to start).apply { labelId?.let { put("labelId", it) } })

    /** One main label with its child labels. */
    suspend fun fetchLiveLabelSuspend(labelId: Int): me.zennerel.model.data.live.LiveLabelList.LiveLabel = api.getLiveLabelChildrenAsync(labelId)

    /** One page of a main label's rooms (isMain 1) or of the rooms under it, from start. */
    suspend fun fetchIndexListsPageSuspend(mainId: Int, start: Int, isMain: Int): me.zennerel.model.data.live.LiveIndexLists =
        api.getLiveListAsync(isMain, start, mainId)

    suspend fun fetchLiveMainLabelsSuspend(): me.zennerel.model.data.live.LiveMainLabels = api.fetchMainLabelsAsync()

    suspend fun fetchQuickLabelsSuspend(): me.zennerel.model.data.live.LiveQuickLabels = api.fetchQuickJoinLabelsAsync()

    /** A room to join under the main label; count (the taps so far) moves on to the next room. */
    suspend fun quickJoinLive(mainLabelId: Int, count: Int): me.zennerel.model.data.live.LiveQuickJoin =
        api.getLiveAllAsync(mainLabelId, count.toString())

    /** The caller's own room settings (its last room, platform and state). */
    suspend fun fetchLiveSettingsSuspend(): me.zennerel.model.data.live.LiveSettings = api.getLiveSettingsAsync()

    suspend fun fetchPendingOrdersSuspend(): me.zennerel.model.data.lordanor.LordanorOrderPending = api.getLordanorPendingAsync()

    /** The rooms that the caller's friends are listening in. */
    suspend fun fetchIndexListsSuspend(): me.zennerel.model.data.live.LiveIndexLists = api.fetchFriendsListeningAsync()

    /** The caller's own room, taken up again. */
    suspend fun fetchLiveInfoSuspend(liveId: String): me.zennerel.model.data.live.LiveInfo = api.recoverLiveAsync(liveId, 1)

    suspend fun fetchLiveTeamsSuspend(liveId: String): me.zennerel.model.data.live.LiveTeamList = api.getLiveTeamList(liveId)

    suspend fun finishLiveSuspend(liveId: String): JsonObject = api.finishLiveAsync(liveId)

    /** The followed users' rooms, in brief. */
    fun fetchFollowBriefList(): Observable<me.zennerel.model.data.live.LiveFollowBriefList> =
        api.liveFollowRoomsBrief().compose(RxTransformers.getSchedulerTransformer())

    /** The label catalogue: main labels with their child labels. */
    suspend fun fetchLiveLabelsSuspend(): me.zennerel.model.data.live.LiveLabelList = api.getLiveLabelListAsync(0)

    /** A new access token for the user, from the refresh token (the TCP link's re-login). */
    fun loginByCredentials(refreshToken: String, userId: String): Observable<me.zennerel.model.data.user.AuthToken> =
        api.requestOauthToken(JsonObject().apply {
            addProperty("grant_type", "refresh_token")
            addProperty("refresh_token", refreshToken)
            addProperty("userId", userId)
        }.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))

    // Accounts (log in, sign up, SMS codes, phone binding, passwords, switch, recover).
    private fun accountBody(vararg pairs: Pair<String, Any?>): okhttp3.RequestBody =
        JsonObject().apply {
            for ((k, v) in pairs) when (v) {
                null -> {}
                is Number -> addProperty(k, v)
                is Boolean -> addProperty(k, v)
                else -> addProperty(k, v.toString())
            }
        }.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    /** Password login (loginType "password") or one-key login (type "one_click" with its token). */
    fun loginByCredentials(loginAccount: String = "", loginType: String = "", password: String = "", phoneAreaCode: String = "",
                           phoneCode: String = "", type: String = "", loginToken: String = ""): Observable<me.zennerel.model.data.user.AuthToken> =
        api.login(accountBody("loginAccount" to loginAccount, "loginType" to (if (type.isEmpty()) loginType else type), "password" to password,
            "phoneAreaCode" to phoneAreaCode, "phoneCode" to phoneCode, "loginToken" to loginToken))

    /** Logs in (or signs up) with a phone ("code:number") and the SMS code sent to it. */
    fun loginByCaptcha(phone: String, captcha: String): Observable<me.zennerel.model.data.user.AuthToken> =
        api.login(accountBody("loginAccount" to phone, "loginType" to "captcha", "captcha" to captcha))

    fun loginBySocial(socialType: Int, socialUid: String, accessToken: String, avatar: String, name: String, unionId: String): Observable<me.zennerel.model.data.user.AuthToken> =
        api.loginBySns(accountBody("snsType" to socialType, "socialUid" to socialUid, "accessToken" to accessToken, "avatar" to avatar,
            "name" to name, "unionId" to unionId))

    /** Ends the current session on the server before another account takes over. */
    fun setSwitch(isSwitch: Boolean): Observable<JsonObject> = api.logout(accountBody("isSwitch" to isSwitch))

    fun reportAdClick(adsId: Int, userId: Int): Observable<JsonObject> =
        api.clickAd(adsId, accountBody("userId" to userId)).compose(RxTransformers.getSchedulerTransformer())

    /** The captcha's parameters (challenge) for the captcha SDK. */
    fun getCaptchaParams(observer: io.reactivex.rxjava3.core.Observer<JSONObject>) =
        api.getCaptcha().compose(RxTransformers.getJsonParseScheduledTransformer()).subscribe(observer)

    /** Checks that an SMS code may be sent to the phone for the scene (type) before the captcha. */
    fun requestAccountBind(phone: String, type: Int, isNext: Boolean): Observable<JSONObject> =
        api.captcha(accountBody("mobile" to phone, "type" to type, "isNext" to isNext)).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Sends an SMS (or voice, captchaType 1) code to the phone once the captcha is solved. */
    fun requestGeetestSms(phone: String?, type: Int, flag: Boolean, captchaType: Int = 0, userId: Int = 0, geetestChallenge: String? = "",
                          geetestValidate: String? = "", geetestSeccode: String? = ""): Observable<JSONObject> =
        api.sendSms(accountBody("mobile" to phone, "type" to type, "flag" to flag, "captchaType" to captchaType, "userId" to userId,
            "geetest_challenge" to geetestChallenge, "geetest_validate" to geetestValidate, "geetest_seccode" to geetestSeccode))
            .compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Checks an SMS code for the phone and scene. */
    fun requestVerifyCode(phone: String, captcha: String, isNext: Boolean, type: Int, isBind: Boolean): Observable<JSONObject> =
        api.verifyConfirmCode(accountBody("mobile" to phone, "captcha" to captcha, "isNext" to isNext, "type" to type, "isBind" to isBind))
            .compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Binds (source 3, 8) or changes (source 4) the signed-in user's phone with an SMS code. */
    fun bindPhoneNumber(source: String, phone: String, captcha: String, isNext: Boolean): Observable<JSONObject> =
        api.bindMobile(accountBody("source" to source, "mobile" to phone, "captcha" to captcha, "isNext" to isNext))
            .compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Type 1: change with the old password; type 2: set a new one with the SMS code sent to mobile. */
    fun changePassword(type: Int, password: String, oldPassword: String = "", verifyCode: String = "", mobile: String = ""): Observable<me.zennerel.model.data.user.AuthToken> =
        (if (type == 1) api.resetPassword(accountBody("password" to password, "oldPassword" to oldPassword))
        else api.forgotPassword(accountBody("password" to password, "captcha" to verifyCode, "mobile" to mobile)))
            .compose(RxTransformers.getSchedulerTransformer())

    fun registerWithPhone(phone: String, password: String, verifyCode: String, unbind: Boolean): Observable<me.zennerel.model.data.user.AuthToken> =
        api.registerAsync(accountBody("mobile" to phone, "password" to password, "captcha" to verifyCode, "unbind" to unbind))

    /** Forgot password: a new one for the account of the phone, with the SMS code sent to it. */
    fun registerWithCode(phone: String, verifyCode: String, password: String): Observable<me.zennerel.model.data.user.AuthToken> =
        api.forgotPassword(accountBody("mobile" to phone, "password" to password, "captcha" to verifyCode))

    /** Completes a new profile: name, the uploaded avatar's key and gender. */
    fun updateProfile(name: String, avatar: String?, gender: Int): Observable<JsonObject> =
        api.accountSetting(accountBody("name" to name, "avatar" to avatar, "gender" to gender))

    /** Upload tokens (key, token, address) for count files of the storage type. */
    fun fetchQiniuTokens(type: Int, count: Int): Observable<me.zennerel.model.data.media.QiNiuTokenList> = api.getQiniuToken(type, count)

    suspend fun recoverAccountSuspend(userId: String, mobile: String): me.zennerel.model.data.user.AccountRecover = api.getAccount(userId, mobile)

    suspend fun verifyIdentitySuspend(flag: Int, name: String, idCard: String): me.zennerel.model.data.user.IdVerify =
        api.verifyAsync(accountBody("userId" to flag, "name" to name, "idCard" to idCard))

    suspend fun updateUserNoteSuspend(flag: Int, password: String, token: String): JsonObject =
        api.resetUserPasswordAsync(accountBody("userId" to flag, "password" to password, "token" to token))

    /** The city label of where the user is, for the moments filter. */
    suspend fun fetchMainMomentLabelSuspend(): me.zennerel.model.data.moments.MomentLabel = api.getCityMomentLabelAsync()

    /** The recommended moment labels. */
    suspend fun fetchMomentLabelsSuspend(): me.zennerel.model.data.moments.MomentsLabels = api.fetchRecommendMomentsLabelsAsync()

    /** Deletes one of my moments. */
    suspend fun fetchLiveMessageSuspend(momentId: String): JsonObject = api.deleteMomentsAsync(momentId)

    /** Who may see a moment (scope). */
    suspend fun changeMomentScopeSuspend(momentId: String, scope: Int): JsonObject =
        api.updateMomentsAsync(momentId, JsonObject().apply { addProperty("scope", scope) }.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType()))

    /** Dislikes or reports a moment, with a reason and an optional text. */
    suspend fun dissMomentSuspend(momentId: String, reasonId: Int, report: Boolean, reportContent: String): me.zennerel.model.data.moments.MomentsAttitudeResult =
        api.updateMomentDislikeAsync(momentId, JsonObject().apply {
            addProperty("reasonId", reasonId)
            addProperty("report", report)
            addProperty("reportContent", reportContent)
        }.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))

    /** The moments posted near where the given moment was posted. */
    suspend fun fetchMomentsByIdSuspend(momentId: String, cursor: Int): me.zennerel.model.data.moments.MomentsList =
        api.getLatestFriendMomentsAsync(momentId, cursor)

    /** The moments of one label (size is the label id, limit the type, endCursor the start). */
    suspend fun fetchMomentsSuspend(size: Int, limit: Int, endCursor: Int): me.zennerel.model.data.moments.MomentsList =
        api.getCityMomentListAsync(size, limit, endCursor)

    /** One live room's details. */
    suspend fun fetchLiveDetailSuspend(liveId: String): me.zennerel.model.data.live.LiveInfo = api.getLiveDetailInfoAsync(liveId)

    /** chat6: an IM red envelope's detail; roomId is empty one-to-one. */
    fun fetchRedEnvelopeDetail(redPacketId: Int, roomId: String?): Observable<me.zennerel.model.data.im.RedEnvelopeDetail> =
        api.getImRedEnvelopeDetail(redPacketId, roomId ?: "").compose(RxTransformers.getSchedulerTransformer())

    /** chat6: a live room's info as an Observable (chat cards open the room with it). */
    fun fetchLiveInfo(liveId: String): Observable<me.zennerel.model.data.live.LiveInfo> =
        io.reactivex.rxjava3.core.Observable.fromCallable { kotlinx.coroutines.runBlocking { api.getLiveDetailInfoAsync(liveId) } }
            .compose(RxTransformers.getSchedulerTransformer())

    /** chat6: confirms a lordanor order as finished. */
    fun finishOrder(orderId: String): Observable<JSONObject> =
        api.confirmLordanorAsync(accountBody("orderId" to orderId)).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** chat6: starts a new lordanor order like a finished one. */
    fun reorder(orderId: String, skillName: String, sellerId: Int): Observable<JSONObject> =
        api.startLordanorAsync(accountBody("orderId" to orderId, "skillName" to skillName, "sellerId" to sellerId))
            .compose(RxTransformers.getJsonParseScheduledTransformer())

    /** chat6: the IM login signature ("sig"). */
    fun fetchImSig(): Observable<JSONObject> = api.getImSig().compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Who liked a moment, a page from start. */
    suspend fun fetchMomentLikersSuspend(momentId: String, start: Int): me.zennerel.model.data.moments.MomentsLikers = api.getMomentLikersAsync(momentId, start)

    /** Topics whose text holds the keyword. */
    suspend fun searchTopicSuspend(keyword: String): me.zennerel.model.data.moments.MomentSearchTopicBean = api.getMomentsRecommendedLabelsAsync(keyword)

    /** The topic types with their topics. */
    suspend fun fetchTopicTypesSuspend(): me.zennerel.model.data.moments.MomentTopicTypeBean = api.getTopicTypeNameAsync()

    /** chat6 (for FloatingNotifier): the seller turns a lordanor order request down. */
    fun cancelOrder(orderId: String?): Observable<JSONObject> =
        api.cancelLordanorOrder(accountBody("orderId" to orderId)).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** chat6 (for FloatingNotifier): the seller takes a lordanor order request. */
    fun acceptOrder(orderId: String?): Observable<JSONObject> =
        api.replyLordanorAsync(accountBody("orderId" to orderId)).compose(RxTransformers.getJsonParseScheduledTransformer())

    // Reports (part 14): a user, a room, a moment or a comment, with the reason, the text and the uploaded photo keys.
    fun reportContent(spamId: String?, from: Int, type: Int, photos: ArrayList<String>, content: String?, reasonId: Int,
                      roomId: String?, commentId: String?): Observable<JSONObject> =
        api.spam(accountBody("spamId" to spamId, "from" to from, "type" to type, "photos" to photos.joinToString(","),
            "content" to content, "reasonId" to reasonId, "roomId" to roomId, "commentId" to commentId))
            .compose(RxTransformers.getJsonParseScheduledTransformer())

    // Wallet (part 14): products, balance, Alipay and WeChat Pay orders and their checks.
    fun fetchProductList(): Observable<me.zennerel.model.data.recharge.ProductList> =
        api.payItems().compose(RxTransformers.getSchedulerTransformer())

    /** The wallet (its "balance") as JSON. */
    fun fetchUserSettings(): Observable<JSONObject> = api.wallet().compose(RxTransformers.getJsonParseScheduledTransformer())

    fun createProductOrder(productId: String): Observable<JSONObject> =
        api.createAliOrder(accountBody("productId" to productId)).compose(RxTransformers.getJsonParseTransformer())

    fun queryAliOrder(orderId: String): Observable<JSONObject> =
        api.AliOrderOrderId(orderId).compose(RxTransformers.getJsonParseScheduledTransformer())

    fun createOrder(productId: String): Observable<JSONObject> =
        api.createWechatOrder(accountBody("productId" to productId)).compose(RxTransformers.getJsonParseTransformer())

    fun fetchWxOrder(orderId: String): Observable<JSONObject> =
        api.getOrderVerification(orderId).compose(RxTransformers.getJsonParseScheduledTransformer())

    // Privacy settings (part 14): level badges hidden, online status shown, each switch by its type.
    suspend fun fetchLevelSettingsSuspend(): me.zennerel.model.data.setting.LevelSettings = api.fetchLevelSettingsAsync()

    suspend fun fetchOnlineSettingsSuspend(): me.zennerel.model.data.setting.OnlineSettings = api.getInvisibleStateAsync()

    suspend fun updateSwitchSuspend(hide: Boolean, type: Int): JsonObject =
        api.switchSettingAsync(accountBody("hide" to hide, "type" to type))

    suspend fun updateHideSettings(hide: Boolean, type: Int): JsonObject =
        api.handleLevelHideAsync(accountBody("hide" to hide, "type" to type))

    // Block list (part 14): a page of blocked users after the cursor (the last one's blockedTime), and unblocking.
    suspend fun fetchBlockUsersSuspend(start: Int, next: String?): me.zennerel.model.data.user.BlockUserList =
        api.fetchBlockUserStateAsync(HashMap<String, Any>().apply {
            put("start", start)
            next?.let { put("next", it) }
        })

    suspend fun unblockUserSuspend(userId: Int): JsonObject = api.removeBlockedUserAsync(userId)

    /** The friends (contacts) after the given contact id, for the contact sync (part 14's SynchronizeService). */
    fun fetchFriendsByNext(next: Long): Observable<me.zennerel.model.data.user.FriendList> =
        api.getFriendListAsync(mapOf("next" to next)).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())

    /** The signed-in user's settings that the main screen applies before it opens. */
    fun fetchAuthSettings(): Observable<me.zennerel.model.data.setting.AppCommonAuthSettings> =
        api.getAuthSettings().compose(RxTransformers.getSchedulerTransformer())

    /** chat6: grabs an IM red envelope. */
    fun fetchRedEnvelopeResult(redPacketId: Int): Observable<me.zennerel.model.data.im.ReceiveRedEnvelopeResult> =
        api.grabImRedEnvelope(redPacketId, accountBody()).compose(RxTransformers.getSchedulerTransformer())

    /** chat6: grabs a shared IM red envelope on behalf of the sharer uid. */
    fun grabRedEnvelope(uid: String, redPacketId: Int): Observable<me.zennerel.model.data.im.ReceiveRedEnvelopeResult> =
        api.grabImRedEnvelope(redPacketId, accountBody("uid" to uid)).compose(RxTransformers.getSchedulerTransformer())
}
