package app.http.repository.coroutines

import me.zennerel.model.data.im.anonymous.AonoymousConversationListBean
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

    // kept24: the backpack (avatar frames and entry effects, EffectViewModel).
    /** Uses (status 1) or stops using (0) the entry effect. */
    suspend fun setEffectStatusSuspend(effectId: Int, status: Int): JsonObject = postEffectsLambda(effectId, status)
    suspend fun fetchAvatarFramesSuspend() = getAvatarFramesLambda()
    suspend fun fetchEffectsSuspend() = getEffects()
    /** Sets which kind of entry effect shows first. */
    suspend fun setEffectPrioritySuspend(effectType: Int): JsonObject = postEffectPriorityLambda(effectType)
    /** Wears or takes off the avatar frame; the answer holds the frame's expiry. */
    suspend fun setAvatarFrameSuspend(frameId: Int, isUsing: Boolean) = PostAvatarFramesCall(frameId, isUsing)()
    /** kept24: the hot-fix patch published for this patch version (TinkerManager). */
    fun fetchHotfix(patchVersion: Int): Observable<me.zennerel.model.data.hotfix.Hotfix> =
        api.getHotfix(patchVersion).compose(RxTransformers.getSchedulerTransformer())

    /** Reports the app's (convType 1) or the user's activation for the bilibili channel. */
    suspend fun reportBilibiliActivationSuspend(userId: Int, convType: Int, imei: String?, mac: String?, serial: String?,
                                      androidId: String?, deviceId: String?, userAgent: String?): JsonObject =
        api.reportBilibiliAdsState(activationBody(userId, convType, imei, mac, serial, androidId, deviceId, userAgent))

    /** Reports the app's (convType 0) or the user's activation for the bytedance channel. */
    suspend fun reportBytedanceActivationSuspend(userId: Int, convType: Int, imei: String?, mac: String?, serial: String?,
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
    suspend fun likeMomentSuspend(momentId: String): me.zennerel.model.data.moments.MomentsAttitudeResult = api.likeMomentAsync(momentId)

    /** Takes a like back. */
    suspend fun unlikeMomentSuspend(momentId: String): me.zennerel.model.data.moments.MomentsAttitudeResult = api.unlikeMomentAsync(momentId)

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
    suspend fun fetchIndexListsPageSuspend(isMain: Int, start: Int, mainId: Int): me.zennerel.model.data.live.LiveIndexLists =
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
    fun logout(isSwitch: Boolean): Observable<JsonObject> = api.logout(accountBody("isSwitch" to isSwitch))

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
    fun resetPasswordWithCode(phone: String, verifyCode: String, password: String): Observable<me.zennerel.model.data.user.AuthToken> =
        api.forgotPassword(accountBody("mobile" to phone, "password" to password, "captcha" to verifyCode))

    /** Completes a new profile: name, the uploaded avatar's key and gender. */
    fun updateProfile(name: String, avatar: String?, gender: Int): Observable<JsonObject> =
        api.accountSetting(accountBody("name" to name, "avatar" to avatar, "gender" to gender))

    /** Upload tokens (key, token, address) for count files of the storage type. */
    fun fetchQiniuTokens(type: Int, count: Int): Observable<me.zennerel.model.data.media.QiNiuTokenList> = api.getQiniuToken(type, count)

    suspend fun recoverAccountSuspend(userId: String, mobile: String): me.zennerel.model.data.user.AccountRecover = api.getAccount(userId, mobile)

    suspend fun verifyIdentitySuspend(flag: Int, name: String, idCard: String): me.zennerel.model.data.user.IdVerify =
        api.verifyAsync(accountBody("userId" to flag, "name" to name, "idCard" to idCard))

    suspend fun resetUserPasswordSuspend(flag: Int, password: String, token: String): JsonObject =
        api.resetUserPasswordAsync(accountBody("userId" to flag, "password" to password, "token" to token))

    /** The city label of where the user is, for the moments filter. */
    suspend fun fetchMainMomentLabelSuspend(): me.zennerel.model.data.moments.MomentLabel = api.getCityMomentLabelAsync()

    /** The recommended moment labels. */
    suspend fun fetchMomentLabelsSuspend(): me.zennerel.model.data.moments.MomentsLabels = api.fetchRecommendMomentsLabelsAsync()

    /** Deletes one of my moments. */
    suspend fun deleteMomentSuspend(momentId: String): JsonObject = api.deleteMomentsAsync(momentId)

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

    /** An IM red envelope's detail; roomId is empty one-to-one. */
    fun fetchRedEnvelopeDetail(redPacketId: Int, roomId: String?): Observable<me.zennerel.model.data.im.RedEnvelopeDetail> =
        api.getRedEnvelope(redPacketId, roomId?.ifEmpty { null }).compose(RxTransformers.getSchedulerTransformer())

    /** A live room's info as an Observable (chat cards open the room with it). */
    fun fetchLiveInfo(liveId: String): Observable<me.zennerel.model.data.live.LiveInfo> =
        io.reactivex.rxjava3.core.Observable.fromCallable { kotlinx.coroutines.runBlocking { api.getLiveDetailInfoAsync(liveId) } }
            .compose(RxTransformers.getSchedulerTransformer())

    /** Confirms a lordanor order as finished. */
    fun finishOrder(orderId: String): Observable<JSONObject> =
        api.confirmLordanorAsync(accountBody("orderId" to orderId)).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** The seller's appeal card: the order under appeal, as the seller reads it, before its page opens. */
    fun reorder(orderId: String, skillName: String, sellerId: Int): Observable<JSONObject> =
        api.getLordanorOrderAsync(orderId).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** The IM login signature ("sig"). */
    fun fetchImSig(): Observable<JSONObject> = api.getImSig().compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Who liked a moment, a page from start. */
    suspend fun fetchMomentLikersSuspend(momentId: String, start: Int): me.zennerel.model.data.moments.MomentsLikers = api.getMomentLikersAsync(momentId, start)

    /** Topics whose text holds the keyword. */
    suspend fun searchTopicSuspend(keyword: String): me.zennerel.model.data.moments.MomentSearchTopicBean = api.getMomentsRecommendedLabelsAsync(keyword)

    /** The topic types with their topics. */
    suspend fun fetchTopicTypesSuspend(): me.zennerel.model.data.moments.MomentTopicTypeBean = api.getTopicTypeNameAsync()

    /** The caller cancels or refuses the order, or ends her side of it (the order list's and the order page's). */
    fun cancelOrder(orderId: String?): Observable<JSONObject> =
        api.cancelLordanorOrder(accountBody("orderId" to orderId)).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** For FloatingNotifier: the seller turns a lordanor order request down (its Decline). */
    fun markOrderReceived(orderId: String?): Observable<JSONObject> = cancelOrder(orderId)

    /** For FloatingNotifier: the seller takes a lordanor order request. */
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

    /** The gifts' animation packages the server lists (id, version, url), for SynchronizeService. */
    fun fetchGiftMaterials(): Observable<me.zennerel.model.data.gift.GiftMaterialList> =
        api.getGiftsMaterial().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())

    /** The live red envelopes' themes the server lists (id, version, url), for SynchronizeService. */
    fun fetchRedEnvelopeThemes(): Observable<me.zennerel.model.data.live.LiveRedEnvelopeMaterialList> =
        api.getRedEnvelopeThemesAsync().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())

    /** The signed-in user's settings that the main screen applies before it opens. */
    fun fetchAuthSettings(): Observable<me.zennerel.model.data.setting.AppCommonAuthSettings> =
        api.getAuthSettings().compose(RxTransformers.getSchedulerTransformer())

    /** Grabs an IM red envelope. */
    fun fetchRedEnvelopeResult(redPacketId: Int): Observable<me.zennerel.model.data.im.ReceiveRedEnvelopeResult> =
        api.receiveRedEnvelope(redPacketId).compose(RxTransformers.getSchedulerTransformer())

    /** Grabs a shared IM red envelope on behalf of the sharer uid. */
    fun grabRedEnvelope(uid: String, redPacketId: Int): Observable<me.zennerel.model.data.im.ReceiveRedEnvelopeResult> =
        api.receiveRoomRedEnvelope(uid, redPacketId).compose(RxTransformers.getSchedulerTransformer())

    // Discover.
    /** The discover cards: recommended users. */
    suspend fun fetchMatePersonsSuspend(): me.zennerel.model.data.discover.MatePersonListBean = api.getMoreRecommendationListAsync()

    /** A user's latest moments for a discover card. */
    suspend fun fetchUserMomentsPageSuspend(userId: Int, type: Int, count: Int): me.zennerel.model.data.moments.MomentsList =
        api.getOtherPersonMomentsAsync(userId, mapOf("type" to type, "limit" to count))

    /** The anonymous-call index: people waiting ("total") and anonymous chat time. */
    suspend fun fetchHomeSuspend(): JsonObject = api.openCallAsync()

    suspend fun fetchDiscoverySettingsSuspend(): me.zennerel.model.data.discovery.DiscoverySettings = api.getDiscoverySettingAsync()

    /** A right swipe: the heartbeat to the user; the answer says whether both sides matched. */
    suspend fun sendMovedSuspend(targetId: Int): me.zennerel.model.data.user.MovedResult =
        api.setMovedAsync(JSONObject().put("userId", targetId).toString().toRequestBody("application/json".toMediaType()))

    /** Posts a voice clip (its upload key, recognised text and seconds) as a moment. */
    fun publishAudioMoment(audioKey: String, content: String, duration: Int): Observable<me.zennerel.model.data.moments.Moment> =
        api.releaseMomentsAsync(JSONObject().put("content", content).put("audio", JSONObject().put("key", audioKey).put("duration", duration))
            .toString().toRequestBody("application/json".toMediaType())).compose(RxTransformers.getSchedulerTransformer())

    // Coach rooms: the game tabs with the live rooms (type 0), and a game's players.
    suspend fun fetchRoomListSuspend(start: Int): me.zennerel.model.data.lordanor.LordanorRoomListBean =
        api.fetchLordanorRoomListAsync(0, start, 20)

    suspend fun fetchRoomPersonsSuspend(start: Int, type: Int): me.zennerel.model.data.lordanor.LordanorRoomPersonListBean =
        api.getLordanorRoomPlayersAsync(type, start, 20)

    /** Whether the caller may order the user's skill (the skill exists and is open). */
    fun fetchSkillOrderJson(userId: Int, skillId: String): Observable<JSONObject> =
        api.getOrderPermission(userId, skillId).compose(RxTransformers.getJsonParseScheduledTransformer())

    // Part 8: friends, followees, followers and group chats of the relationship lists.
    private fun userJsonBody(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
        pairs.forEach { (k, v) -> if (v is Number) addProperty(k, v) else if (v != null) addProperty(k, v.toString()) }
    }.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    fun fetchFriendList(start: Int, limit: Int, sort: Int): Observable<me.zennerel.model.data.user.FriendList> =
        api.getFriendListAsync(mapOf("start" to start, "limit" to limit, "sort" to sort)).compose(RxTransformers.getSchedulerTransformer())

    /** Deletes a friend, giving the chosen reason. */
    fun deleteFriend(friendId: Int, reasonId: Int): Observable<JsonObject> = api.deleteFriend(friendId, reasonId)

    fun fetchFollowees(start: Int, sort: Int): Observable<me.zennerel.model.data.user.FolloweeList> =
        api.getFollowListAsync(mapOf("start" to start, "limit" to 20, "sort" to sort)).compose(RxTransformers.getSchedulerTransformer())

    /** Stops following a user. */
    fun unfollowUser(userId: Int): Observable<me.zennerel.model.data.user.RelationshipResult> =
        api.unfollowUser(userId).compose(RxTransformers.getSchedulerTransformer())

    fun fetchFollowers(start: Int, sort: Int): Observable<me.zennerel.model.data.user.FollowerList> =
        api.getFollowerListAsync(mapOf("start" to start, "limit" to 20, "sort" to sort)).compose(RxTransformers.getSchedulerTransformer())

    /** Removes a follower (a fan). */
    fun removeFollower(userId: Int): Observable<JSONObject> =
        api.removeFollowerAsync(userId).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Marks the new followers as seen. */
    fun markFollowersRead(): Observable<JSONObject> =
        api.relationshipReadedAsync(userJsonBody("type" to "followers")).compose(RxTransformers.getJsonParseScheduledTransformer())

    fun fetchChatRooms(start: Int, limit: Int): Observable<me.zennerel.model.data.im.ChatRoomList> =
        api.getChatrooms(mapOf("start" to start, "limit" to limit)).compose(RxTransformers.getSchedulerTransformer())

    /** Leaves a group chat. */
    fun leaveChatRoom(roomId: String): Observable<JSONObject> =
        api.deleteRoomMembersAsync(roomId, app.callstate.UserSession.getCurrentUserId()).compose(RxTransformers.getJsonParseScheduledTransformer())

    // Part 9: account info (real-name state, social bindings).
    /** The signed-in user's real-name state: isCertified. */
    fun fetchMeta(): Observable<JSONObject> = api.getIdCardStatus().compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Binds (or rebinds) a social account of the given type to the signed-in user. */
    fun bindSocialAccount(type: Int, accessToken: String, socialUid: String, unionId: String): Observable<JsonObject> =
        api.rebindSns(userJsonBody("type" to type, "accessToken" to accessToken, "socialUid" to socialUid, "unionId" to unionId))

    // Orders: placing, listing and the steps of an order, coin tips and reviews.
    fun fetchSkillDetail(userId: Int): Observable<me.zennerel.model.data.lordanor.LordanorSkillDetail> =
        api.getLordanorDetail(userId).compose(RxTransformers.getSchedulerTransformer())

    /** Places an order of count units of the skill; startTime in seconds. */
    fun submitLordanorOrder(userId: Int, skillId: String, sourceId: Int, unitPrice: Int, count: Int, startTime: Long,
                            note: String): Observable<me.zennerel.model.data.lordanor.LordanorSubmitOrderResult> =
        api.submitLordanorOrder(accountBody("userId" to userId, "skillId" to skillId, "sourceId" to sourceId, "price" to unitPrice,
            "count" to count, "startTime" to startTime, "note" to note)).compose(RxTransformers.getSchedulerTransformer())

    /** The caller's orders as buyer (role 1) or seller (role 2), from start. */
    fun fetchOrders(start: Int, limit: Int = 20, orderType: Int, page: Int): Observable<me.zennerel.model.data.lordanor.LordanorOrders> =
        api.getLordanorOrdersAsync(start, limit, orderType, page).compose(RxTransformers.getSchedulerTransformer())

    fun fetchOrderDetail(orderId: String): Observable<me.zennerel.model.data.lordanor.LordanorOrderDetail> =
        api.getLordanorDetailAsync(orderId).compose(RxTransformers.getSchedulerTransformer())

    /** The buyer confirms the start that the seller asked for (the order page's and the list's confirm-start). */
    fun settleOrder(orderId: String): Observable<JSONObject> =
        api.startLordanorAsync(accountBody("orderId" to orderId)).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** The seller agrees to the buyer's refund (the order page's accept-refund). */
    fun refundPendingOrder(orderId: String): Observable<JSONObject> =
        api.refundLordanorOrder(accountBody("orderId" to orderId, "agree" to true)).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** The seller asks the buyer to start (again, after the buyer refused; the order page's request-start). */
    fun fetchOrderAccepted(orderId: String): Observable<JSONObject> = acceptOrder(orderId)

    /** The seller refuses the buyer's refund (the order page's refuse-refund). */
    fun completeOrder(orderId: String): Observable<JSONObject> =
        api.refundLordanorOrder(accountBody("orderId" to orderId, "agree" to false)).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** The buyer starts the taken order. */
    fun updateOrder(orderId: String): Observable<JSONObject> =
        api.startLordanorAsync(accountBody("orderId" to orderId)).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** The buyer appeals a refused refund (the order page's and the list's appeal). */
    fun submitSkillReview(orderId: String, skillName: String, sellerId: Int): Observable<JSONObject> =
        api.appealLordanorAsync(accountBody("orderId" to orderId)).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** The caller's coins ("balance", "freeCoins"). */
    fun fetchOrderCount(): Observable<JSONObject> = api.getCoins().compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Tips coins to the other side of the order. */
    fun payCoinsForOrder(userId: Int, orderId: String, coins: Int): Observable<JSONObject> =
        api.postCoins(accountBody("userId" to userId, "orderId" to orderId, "coins" to coins)).compose(RxTransformers.getJsonParseScheduledTransformer())

    fun setAutoExchange(enable: Boolean): Observable<JSONObject> =
        api.exchangeUserSettings(accountBody("autoExchange" to enable)).compose(RxTransformers.getJsonParseScheduledTransformer())

    fun fetchOrderTags(skillId: String): Observable<me.zennerel.model.data.lordanor.LordanorOrderTags> =
        api.getLordanorChatTipByPositionAsync(skillId).compose(RxTransformers.getSchedulerTransformer())

    /** Reviews the order's skill: text, stars, anonymity and the chosen label ids ("1,2"). */
    fun submitOrderComment(orderId: String, skillId: String, content: String?, star: Int, anonymous: Boolean, labelIds: String): Observable<JSONObject> =
        api.commentLordanorSkill(skillId, accountBody("orderId" to orderId, "content" to content, "star" to star, "anonymous" to anonymous,
            "labelIds" to labelIds)).compose(RxTransformers.getJsonParseScheduledTransformer())

    fun submitOrderReview(orderId: String, skillId: String, content: String?, star: Int, anonymous: Boolean, labelIds: String): Observable<JSONObject> =
        submitOrderComment(orderId, skillId, content, star, anonymous, labelIds)

    /** The contacts' notes from [next], at most [count], for SyncContactNotesWork. */
    suspend fun fetchUserNotesSuspend(next: Long, count: Int): me.zennerel.model.data.user.UserNoteList =
        api.getUserNotesAsync(mapOf("next" to next, "count" to count))

    // A live room's requests (audience, mic link, teams, gifts, management).
    private fun liveJson(o: Observable<JsonObject>): Observable<JSONObject> = o.compose(RxTransformers.getJsonParseScheduledTransformer())

    fun cancelApplyOnWheat(liveId: String, teamId: String): Observable<JSONObject> = liveJson(api.cancelLiveLink(liveId, teamId))

    fun applyOnWheat(liveId: String, seq: Int): Observable<JSONObject> = liveJson(api.requestLiveLink(accountBody("liveId" to liveId, "seq" to seq)))

    /** Marks the caller's room as live (true) or paused. */
    fun updateLiveState(active: Boolean): Observable<JSONObject> = liveJson(api.setLiveSettingsAsync(accountBody("liveActive" to active)))

    fun updateBackground(liveId: String, imageKey: String): Observable<JSONObject> =
        liveJson(api.setLiveSettingsAsync(accountBody("liveId" to liveId, "background" to imageKey)))

    fun startMoleGame(liveId: String, userIds: List<Int>): Observable<me.zennerel.model.data.live.LiveMole> =
        api.activateSpyAsync(accountBody("liveId" to liveId, "userIds" to userIds.joinToString(","))).compose(RxTransformers.getSchedulerTransformer())

    /** The gifts that can be sent to userId. */
    fun fetchGiftList(userId: Int): Observable<me.zennerel.model.data.gift.GiftList> =
        api.getGifts(mapOf("userId" to userId)).compose(RxTransformers.getSchedulerTransformer())

    fun joinTeam(liveId: String, userId: Int): Observable<JSONObject> =
        api.joinLiveRoomAsync(userId, accountBody("liveId" to liveId)).map { JSONObject(com.google.gson.Gson().toJson(it)) }.compose(RxTransformers.getSchedulerTransformer())

    fun moveToTeam(userId: Int, liveId: String, seq: Int, targetSeq: Int): Observable<me.zennerel.model.data.live.LiveJoinTeamResult> =
        api.joinLiveRoomAsync(userId, accountBody("liveId" to liveId, "seq" to seq, "targetSeq" to targetSeq)).compose(RxTransformers.getSchedulerTransformer())

    fun fetchTeamList(liveId: String): Observable<me.zennerel.model.data.live.LiveTeamList> = api.getLiveTeams(liveId).compose(RxTransformers.getSchedulerTransformer())

    fun setGuestMute(liveId: String, userId: Int, mute: Boolean): Observable<JSONObject> = liveJson(api.micAsync(liveId, userId, accountBody("mute" to mute)))

    fun inviteSpeaker(liveId: String, userId: Int): Observable<JSONObject> = liveJson(api.addLinkGuestAsync(liveId, userId, accountBody("invite" to 1)))

    /** One page of the room's mic-link requests (the owner's list). */
    fun fetchLinkRequests(start: Int, liveId: String): Observable<me.zennerel.model.data.live.LiveRequestLinkList> =
        api.getLiveLinkRequestsAsync(start, liveId).compose(RxTransformers.getSchedulerTransformer())

    /** The owner agrees to a guest's mic-link request (the guest goes on the mic). */
    fun acceptLinkRequest(liveId: String, userId: Int): Observable<JSONObject> = joinLink(liveId, userId)

    /** The user card's detail of a guest in a room (source 1 in a lordanor room). */
    fun fetchGuestBrief(liveId: String, userId: Int, source: Int): Observable<me.zennerel.model.data.live.LiveGuestBrief> =
        api.getLiveGuestBriefAsync(liveId, userId, source).compose(RxTransformers.getSchedulerTransformer())

    /** The user card: the owner invites the guest on the mic. */
    fun inviteLiveGuest(liveId: String, userId: Int): Observable<JSONObject> = inviteSpeaker(liveId, userId)

    /** The user card: the owner appoints the guest a manager. */
    fun addLiveManager(liveId: String, userId: Int): Observable<JSONObject> = liveJson(api.addLiveManagerAsync(liveId, userId, accountBody()))

    /** The user card: the owner removes a manager. */
    fun removeLiveManager(liveId: String, userId: Int): Observable<JSONObject> = liveJson(api.removeLiveManagerAsync(liveId, userId, emptyMap()))

    /** The user card: a guest is gagged (banned from the room chat), and the gag is lifted. */
    fun muteLiveGuest(liveId: String, userId: Int): Observable<JSONObject> = liveJson(api.banAsync(liveId, userId, accountBody()))

    fun unmuteLiveGuest(liveId: String, userId: Int): Observable<JSONObject> = liveJson(api.unbanLiveGuestAsync(liveId, userId, emptyMap()))

    fun joinLink(liveId: String, userId: Int): Observable<JSONObject> = liveJson(api.addLinkGuestAsync(liveId, userId, accountBody("invite" to 0)))

    fun acceptLinkInvite(liveId: String, userId: Int): Observable<JSONObject> = liveJson(api.addLinkGuestAsync(liveId, userId, accountBody("accept" to 1)))

    fun rejectLinkInvite(liveId: String): Observable<JSONObject> = liveJson(api.refuseLiveLinkRequestAsync(liveId))

    /** Sends a gift to the users in uids (a JSON array of ids) in the room. */
    fun sendGift(giftId: Int, uids: org.json.JSONArray, liveId: String?): Observable<me.zennerel.model.data.gift.SendGiftResult> =
        api.sendGift(giftId, accountBody("userIds" to uids, "liveId" to liveId))

    /** The same in a PK, to the users of either side. */
    fun sendGiftToUser(giftId: Int, uids: org.json.JSONArray, liveId: String?): Observable<me.zennerel.model.data.gift.SendGiftResult> =
        api.sendLivePkGiftAsync(giftId, accountBody("userIds" to uids, "liveId" to liveId))

    /** The room's statistics, for its ended screen (source 0: the owner's own). */
    fun fetchLiveStatistic(liveId: String): Observable<me.zennerel.model.data.live.LiveStatistic> =
        api.getLiveStatistic(liveId, 0).compose(RxTransformers.getSchedulerTransformer())

    /** Rooms to go on to from the room liveId that has ended. */
    fun fetchRecommendLives(liveId: String): Observable<me.zennerel.model.data.live.LiveList> =
        api.getRecommendLives(liveId).compose(RxTransformers.getSchedulerTransformer())

    /** Sends a red envelope in the room: type, total coins, count, seconds to wait, theme. */
    fun sendLiveRedEnvelope(liveId: String, type: Int, total: Int, count: Int, waitTime: Int, themeId: Int, userId: Int): Observable<me.zennerel.model.data.live.LiveRedEnvelopeSendResult> =
        api.sendLiveRedEnvelope(accountBody("liveId" to liveId, "type" to type, "total" to total, "count" to count, "waitTime" to waitTime,
            "themeId" to themeId, "userId" to userId)).compose(RxTransformers.getSchedulerTransformer())

    /** Starting a room: its cover (an uploaded image key) is kept in the caller's room settings. */
    fun updateCover(coverKey: String): Observable<JSONObject> = liveJson(api.setLiveSettingsAsync(accountBody("coverUrl" to coverKey)))

    /** The topic, notice, background and labels (null: unchanged) of the caller's next room. */
    fun updateCoverTopic(topic: String, notice: String?, background: String?, mainLabelId: Int?, subLabelId: Int?, geoSwitch: Boolean): Observable<JSONObject> =
        liveJson(api.setLiveSettingsAsync(accountBody("topic" to topic, "notice" to notice, "background" to background,
            "mainLabelId" to mainLabelId, "labelId" to subLabelId, "geoSwitch" to geoSwitch)))

    /** Opens the caller's room with its settings; geo ("lat,lon") only when shown. */
    fun liveCreate(geoSwitch: Boolean, geo: String?, province: String?, city: String?): Observable<JSONObject> =
        liveJson(api.openLiveRoomAsync(accountBody("geo" to (if (geoSwitch) geo else null), "province" to province, "city" to city)))

    /** The owner ends the room. */
    fun finishLive(liveId: String): Observable<JSONObject> = liveJson(api.finishLive(liveId))

    fun stopLink(liveId: String, userId: Int): Observable<JSONObject> = liveJson(api.removeLinkGuestAsync(liveId, userId, emptyMap()))

    fun kickGuest(liveId: String, userId: Int, kickType: Int): Observable<JSONObject> = liveJson(api.kickOutAsync(liveId, userId, accountBody("kickType" to kickType)))

    fun addMaskingWord(liveId: String, word: String): Observable<JSONObject> = liveJson(api.addBanWords(liveId, accountBody("banWords" to word)))

    fun deleteBanWord(liveId: String, word: String): Observable<JSONObject> = liveJson(api.deleteBanWords(liveId, word))

    /** Publishes the caller's room notice (EditNoticeDialog). */
    fun sendNotice(notice: String): Observable<JSONObject> = liveJson(api.postLiveNotice(accountBody("notice" to notice)))

    /** A room owner's notice and topic (PopupNoticeDialog). */
    fun fetchLiveNotice(liveOwnerId: Int): Observable<JSONObject> = liveJson(api.getLiveNotice(liveOwnerId))

    /** A page of a room's audience (the guest list dialog). */
    fun fetchGuestList(liveId: String, start: Int): Observable<me.zennerel.model.data.live.LiveGuestList> = fetchGuestsByLive(liveId, start)

    fun fetchGuestsByLive(liveId: String, start: Int): Observable<me.zennerel.model.data.live.LiveGuestList> =
        api.getLiveGuestsAsync(liveId, start).compose(RxTransformers.getSchedulerTransformer())

    /** The room's current state, as its info. */
    fun fetchLiveStatus(liveId: String): Observable<me.zennerel.model.data.live.LiveInfo> = api.getLiveInfo(liveId).compose(RxTransformers.getSchedulerTransformer())

    /** The live label catalogue (main labels with their children). */
    fun fetchLiveLabels(): Observable<me.zennerel.model.data.live.LiveLabelList> = api.getLiveLabels().compose(RxTransformers.getSchedulerTransformer())

    /** Grabs a share of a live room's red envelope. */
    fun fetchRedEnvelopeGrad(rpId: Int): Observable<me.zennerel.model.data.live.LiveRedEnvelopeGradResult> =
        api.drawRedEnvelopeAsync(rpId).compose(RxTransformers.getSchedulerTransformer())

    fun fetchRedEnvelope(liveId: String): Observable<me.zennerel.model.data.live.LiveRedEnvelope> = api.getLiveRedEnvelope(liveId).compose(RxTransformers.getSchedulerTransformer())

    fun fetchMonitorSettings(service: String, isTeam: Boolean): Observable<me.zennerel.model.data.live.LiveMonitorSettings> =
        api.updateMonitorSettingsAsync(accountBody("service" to service, "isTeam" to isTeam)).compose(RxTransformers.getSchedulerTransformer())

    /** The caller's balance as JSON ("balance", "money"). */
    fun fetchBalance(): Observable<JSONObject> =
        Observable.fromCallable { JSONObject(com.google.gson.Gson().toJson(kotlinx.coroutines.runBlocking { api.getBalanceAsync() })) }.compose(RxTransformers.getSchedulerTransformer())

    /** Reports a share of the item (key names it: "liveId", ...) to a platform. */
    fun reportShareEvent(key: String, id: String, source: Int, platform: Int): Observable<JSONObject> =
        Observable.fromCallable { kotlinx.coroutines.runBlocking { api.shareAsync(accountBody(key to id, "source" to source, "platform" to platform)) } }
            .compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Whether the user may enter the random anonymous voice match (garrotor), as JSON. */
    fun fetchGarrotorPermission(observer: io.reactivex.rxjava3.core.Observer<JSONObject>) =
        api.getAnonymousCallSettingAsync().compose(RxTransformers.getJsonParseScheduledTransformer()).subscribe(observer)

    // Part 8: profile edits; each sends only the fields given (null leaves a field unchanged).
    fun updateBirthdayGeo(userId: Int, birthday: String?, geoSwitch: Int?, location: String?, province: String?, city: String?): Observable<JSONObject> =
        api.submitSettingByTypeSolidName(userId, userJsonBody("birthday" to birthday, "geoSwitch" to geoSwitch, "location" to location,
            "province" to province, "city" to city)).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Saves the user's labels of a type (1 own, 2 liked): chosen ones by id, custom ones by name. */
    fun saveUserLabels(type: Int, labels: org.json.JSONArray, customLabels: org.json.JSONArray): Observable<me.zennerel.model.data.user.SaveUserLabels> =
        api.updateUserLabels(app.callstate.UserSession.getCurrentUserId(), labelsBody(type, labels, customLabels)).compose(RxTransformers.getSchedulerTransformer())

    suspend fun saveUserLabelsSuspend(type: Int, labels: List<me.zennerel.model.data.user.SubLabel>, customLabels: List<me.zennerel.model.data.user.SubLabel>): me.zennerel.model.data.user.SaveUserLabels =
        api.saveUserLabelsAsync(app.callstate.UserSession.getCurrentUserId(), labelsBody(type,
            org.json.JSONArray(labels.map { JSONObject().put("labelId", it.labelId).put("name", it.name).put("showType", it.showType) }),
            org.json.JSONArray(customLabels.map { JSONObject().put("name", it.name).put("showType", it.showType) })))

    private fun labelsBody(type: Int, labels: org.json.JSONArray, customLabels: org.json.JSONArray) =
        JSONObject().put("type", type).put("labels", labels).put("customLabels", customLabels).toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())

    /** The buyer asks for a refund, with the chosen reason and a remark. */
    fun submitRefundApplication(orderId: String, reasonId: Int, remark: String?): Observable<JSONObject> =
        api.refundLordanorOrder(accountBody("orderId" to orderId, "reasonId" to reasonId, "remark" to remark))
            .compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Cancels (buyer) or refuses (seller) an order not yet taken, with the chosen reason and a remark. */
    fun requestOrderRefund(orderId: String, reasonId: Int, remark: String?): Observable<JSONObject> =
        api.cancelLordanorOrder(accountBody("orderId" to orderId, "reasonId" to reasonId, "remark" to remark))
            .compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Searches the relationships of one scope (q) for a key, a page from start. */
    fun searchRelationship(start: Int, key: String, scope: Int): Observable<me.zennerel.model.data.search.SearchRelationshipResult> =
        api.searchHotLabels(mapOf("start" to start, "key" to key, "q" to scope)).compose(RxTransformers.getSchedulerTransformer())

    /** Whether the user may call userId, and the price a minute ("callPrice", 0 when free). */
    fun fetchPlayRecord(userId: Int, isAnonymous: Int): Observable<JSONObject> =
        api.getCallPermission(userId, isAnonymous).compose(RxTransformers.getJsonParseScheduledTransformer())

    // Following a user (RelationshipRequest): the permission check first, then the follow itself.
    fun fetchRelationship(userId: Int): Observable<me.zennerel.model.data.user.RelationshipResult> =
        api.queryFollowPermissionAsync(userId).compose(RxTransformers.getSchedulerTransformer())

    fun followUserWithVoice(toUserId: Int, callback: String?, voiceUrl: String?, soundEffect: String?, soundDuration: Int): Observable<me.zennerel.model.data.user.RelationshipResult> =
        api.followUserAsync(toUserId, userJsonBody("callback" to callback, "voice" to voiceUrl, "soundEffect" to soundEffect,
            "duration" to soundDuration)).compose(RxTransformers.getSchedulerTransformer())

    /** Stores the uploaded call background ("background") in the call settings. */
    fun submitImageUrl(url: String): Observable<JSONObject> =
        api.postCallSettings(JSONObject().put("background", url).toString().toRequestBody("application/json".toMediaType()))
            .compose(RxTransformers.getJsonParseTransformer())

    /** Posts a moment: text, uploaded image keys, a voice clip (key, recognised text, seconds), topic, place, anonymity and the mentioned friends. */
    fun publishMoment(topicId: Int?, topic: String, content: String?, images: ArrayList<String>?, audioKey: String?, voiceText: String?, duration: Int,
                      location: String?, anonymous: Boolean, avatar: String, atUsers: ArrayList<me.zennerel.model.data.moments.SpanUser>): Observable<me.zennerel.model.data.moments.Moment> {
        val body = JSONObject().put("content", content.orEmpty()).put("topic", topic).put("isAnonymous", anonymous)
        if (topicId != null) body.put("topicId", topicId)
        if (location != null) body.put("location", location)
        if (anonymous) body.put("anonymousAvatar", avatar)
        if (!images.isNullOrEmpty()) body.put("images", org.json.JSONArray(images))
        if (audioKey != null) body.put("audio", JSONObject().put("key", audioKey).put("content", voiceText.orEmpty()).put("duration", duration))
        body.put("atUsers", org.json.JSONArray(atUsers.map { JSONObject().put("userId", it.userId).put("name", it.name) }))
        return api.releaseMomentsAsync(body.toString().toRequestBody("application/json".toMediaType())).compose(RxTransformers.getSchedulerTransformer())
    }

    // Anonymous matching.
    private fun anonymousBody(vararg pairs: Pair<String, Any>) = JsonObject().apply {
        pairs.forEach { (k, v) -> if (v is Number) addProperty(k, v) else if (v is Boolean) addProperty(k, v) else addProperty(k, v.toString()) }
    }.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    /** Starts matching: opened = the user looks for a partner (initiative), else is open to be matched; type = where from. */
    suspend fun startMatchSuspend(opened: Boolean, type: Int): JsonObject =
        api.requestAnonymousChatAsync(anonymousBody("initiative" to opened, "type" to type))

    /** Accepts the match offered to the user. */
    suspend fun acceptMatchSuspend(): JsonObject = api.requestAnonymousChatAsync(anonymousBody("accept" to true))

    /** Stops matching. */
    suspend fun stopMatchSuspend(): JsonObject = api.cancelAnonymousSessionRequestAsync(0)

    /** Ignores the match offered. */
    suspend fun ignoreMatchSuspend(): JsonObject = api.cancelAnonymousSessionRequestAsync(1)

    /** Rejects the match offered. */
    suspend fun rejectMatchSuspend(): JsonObject = api.cancelAnonymousSessionRequestAsync(2)

    /** Ignores the match offered when its dialog timed out. */
    suspend fun autoIgnoreMatchSuspend(): JsonObject = api.cancelAnonymousSessionRequestAsync(3)

    fun updateMotto(userId: Int, motto: String): Observable<JSONObject> =
        api.submitSettingByTypeSolidName(userId, userJsonBody("motto" to motto)).compose(RxTransformers.getJsonParseScheduledTransformer())

    fun updateName(userId: Int, name: String): Observable<JSONObject> =
        api.submitSettingByTypeSolidName(userId, userJsonBody("name" to name)).compose(RxTransformers.getJsonParseScheduledTransformer())

    // Skill comments: a page of a skill's comments from start, and its comment label counts.
    suspend fun fetchSkillCommentSuspend(skillId: String, start: Int): me.zennerel.model.data.lordanor.LordanorSkillComment =
        api.getSkillCommentsAsync(skillId, start)

    suspend fun fetchSkillTagSuspend(skillId: String): me.zennerel.model.data.lordanor.LordanorTag = api.getLordanorChatTipAsync(skillId)

    /** The call settings: own price ("currentPrice"), the allowed range ("priceRange") and "tips". */
    fun fetchAppBoot(): Observable<JSONObject> = api.getCallSettings().compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Sets the own call price a minute (0: free). */
    fun createCoinOrder(price: Int): Observable<JSONObject> =
        api.postCallSettings(JSONObject().put("callPrice", price).toString().toRequestBody("application/json".toMediaType()))
            .compose(RxTransformers.getJsonParseScheduledTransformer())

    /** The user's call records with the other side's name, duration and state, and a tip. */
    suspend fun fetchGarrotorHistorySuspend(): me.zennerel.model.data.call.GarrotorHistoryList = api.getRecordAsync()

    /** How many messages may still be left for a missed call partner (exceedLimit, tips). */
    suspend fun fetchGarrotorRetrieveSuspend(userId: Int): me.zennerel.model.data.call.GarrotorRetrieve = api.fetchFollowRemindLimitTimesAsync(userId)

    /** Leaves a message for the partner of one call. */
    suspend fun leaveCallMessageSuspend(userId: Int, callId: String, content: String): JsonObject =
        api.setFollowMessageAsync(userId, JSONObject().put("callId", callId).put("content", content).toString().toRequestBody("application/json".toMediaType()))

    // Music duets: a user's linked music homepages, their CDs and songs, uploads and show/hide/delete.
    fun fetchCyroTixHomepage(ownerId: Int): Observable<me.zennerel.model.data.cyrotix.CyroTixHomepageList> =
        api.getCyroTix(ownerId, 1).compose(RxTransformers.getSchedulerTransformer())

    /** A page of the owner's CDs of one source, from end. */
    fun fetchCyroTixCdList(ownerId: Int, source: Int, end: Int): Observable<me.zennerel.model.data.cyrotix.CyroTixCdList> =
        api.fetchIduetCdListAsync(ownerId, 2, source, end, 20)

    fun fetchCyroTixCds(ownerId: Int, iduetId: Int): Observable<me.zennerel.model.data.cyrotix.CyroTixHomepageCds> =
        api.getIduetCds(ownerId, iduetId).compose(RxTransformers.getSchedulerTransformer())

    /** A page of a CD's songs; sourceType is the homepage's iduetId. */
    fun fetchCyroTixSongs(ownerId: Int, sourceType: Int, cdId: String, offset: Int): Observable<me.zennerel.model.data.cyrotix.CyroTixSongList> =
        api.getCyroTixSongs(ownerId, sourceType, cdId, offset, 20).compose(RxTransformers.getSchedulerTransformer())

    private fun cyroTixChange(vararg pairs: Pair<String, Any?>): Observable<JSONObject> =
        api.setCyroTix(app.callstate.UserSession.getCurrentUserId(), accountBody(*pairs)).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Shows (1) or hides (0) one of the caller's CDs. */
    fun setIduetVisibility(iduetId: Int, cdId: String?, visible: Int): Observable<JSONObject> =
        cyroTixChange("action" to "visible", "iduetId" to iduetId, "cdId" to cdId, "visible" to visible)

    /** Deletes one of the caller's CDs. */
    fun deleteIduetCd(iduetId: Int, cdId: String?): Observable<JSONObject> =
        cyroTixChange("action" to "delete", "iduetId" to iduetId, "cdId" to cdId)

    /** Deletes one of the caller's homepages. */
    fun deleteIduetHomepage(iduetId: String?): Observable<JSONObject> = cyroTixChange("action" to "delete", "iduetId" to iduetId)

    /** Shows (1) or hides (0) one of the caller's homepages. */
    fun updateIduetVisibility(iduetId: String?, status: Int): Observable<JSONObject> =
        cyroTixChange("action" to "visible", "iduetId" to iduetId, "visible" to status)

    /** Shows (1) or hides (0) a song of one of the caller's CDs. */
    fun updateSongVisible(sourceType: Int, cdId: String, songId: String, status: Int): Observable<JSONObject> =
        cyroTixChange("action" to "visible", "iduetId" to sourceType, "cdId" to cdId, "songId" to songId, "visible" to status)

    /** Asks the owner (slotId) to link a music homepage. */
    fun inviteFriend(slotId: Int): Observable<JSONObject> =
        api.setCyroTix(slotId, accountBody("action" to "invite")).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Uploads a share link: type the music source; playType 1 a homepage, 2 a CD (as CyroTixUploadPresenter passes them). */
    fun uploadCyroTixLink(userId: Int, type: Int, playType: Int, link: String): Observable<JSONObject> =
        api.addIduetCd(accountBody("userId" to userId, "type" to playType, "source" to type, "link" to link))
            .compose(RxTransformers.getJsonParseScheduledTransformer())

    // One moment's detail: the moment, its comments, liking, reporting and deleting.
    fun fetchMoment(momentId: String): Observable<me.zennerel.model.data.moments.Moment> =
        api.getMoment(momentId).compose(RxTransformers.getSchedulerTransformer())

    /** A page of comments from offset; cursor (the last page's next) and a comment to focus on are sent when known. */
    fun fetchComments(momentId: String, cursor: Long?, offset: Int, focusCommentId: String?): Observable<me.zennerel.model.data.moments.MomentsCommentList> {
        val params = HashMap<String, Any>()
        params["start"] = offset
        if (cursor != null) params["next"] = cursor
        if (!focusCommentId.isNullOrEmpty()) params["commentId"] = focusCommentId
        return api.getMomentCommentsAsync(momentId, params).compose(RxTransformers.getSchedulerTransformer())
    }

    private fun commentBody(replyId: String?, content: String?, audio: JSONObject?, secret: Int) =
        JSONObject().put("content", content.orEmpty()).put("secret", secret).apply {
            if (replyId != null) put("replyId", replyId)
            if (audio != null) put("audio", audio)
        }.toString().toRequestBody("application/json".toMediaType())

    /** A text comment, or a reply when replyId is given; isPrivate 1 shows it to the moment's owner only. */
    fun addComment(momentId: String, replyId: String?, content: String, isPrivate: Int): Observable<me.zennerel.model.data.moments.MomentsComment> =
        api.postMomentComment(momentId, commentBody(replyId, content, null, isPrivate)).compose(RxTransformers.getSchedulerTransformer())

    /** A voice comment: the uploaded clip's key and seconds. */
    fun addAudioComment(momentId: String, replyId: String?, audioKey: String, commentId: String, duration: Int, isPrivate: Int): Observable<me.zennerel.model.data.moments.MomentsComment> =
        api.postMomentComment(momentId, commentBody(replyId, null, JSONObject().put("key", audioKey).put("duration", duration).put("commentId", commentId), isPrivate))

    fun deleteMoment(momentId: String): Observable<JSONObject> =
        api.deleteMoment(momentId).compose(RxTransformers.getJsonParseScheduledTransformer())

    fun deleteComment(momentId: String, commentId: String): Observable<JSONObject> =
        api.deleteMomentComment(momentId, commentId).compose(RxTransformers.getJsonParseScheduledTransformer())

    fun likeComment(momentId: String, commentId: String): Observable<me.zennerel.model.data.moments.MomentsAttitudeResult> =
        api.likeMomentComment(momentId, commentId).compose(RxTransformers.getSchedulerTransformer())

    /** Takes back the like of a comment. */
    fun unlikeComment(momentId: String, commentId: String): Observable<me.zennerel.model.data.moments.MomentsAttitudeResult> =
        api.unlikeMomentCommentAsync(momentId, commentId).compose(RxTransformers.getSchedulerTransformer())

    fun updateMomentAttitude(momentId: String): Observable<me.zennerel.model.data.moments.MomentsAttitudeResult> =
        api.likeMoment(momentId).compose(RxTransformers.getSchedulerTransformer())

    fun cancelMomentAttitude(momentId: String): Observable<me.zennerel.model.data.moments.MomentsAttitudeResult> =
        api.removeMomentLikeAsync(momentId).compose(RxTransformers.getSchedulerTransformer())

    private fun dissBody(reason: Int, isCustomReason: Boolean, reasonDetail: String?) =
        JSONObject().put("reasonId", reason).put("report", isCustomReason).put("reportContent", reasonDetail.orEmpty())
            .toString().toRequestBody("application/json".toMediaType())

    /** Reports a comment: a listed reason, or the user's own words. */
    fun dissComment(momentId: String, commentId: String, reason: Int, isCustomReason: Boolean, reasonDetail: String?): Observable<me.zennerel.model.data.moments.MomentsAttitudeResult> =
        api.dissMomentComment(momentId, commentId, dissBody(reason, isCustomReason, reasonDetail)).compose(RxTransformers.getSchedulerTransformer())

    /** Reports a moment (the caller adds the schedulers). */
    fun reportMomentById(momentId: String, reason: Int, isCustomReason: Boolean, reasonDetail: String?): Observable<me.zennerel.model.data.moments.MomentsAttitudeResult> =
        api.setMomentsDiss(momentId, dissBody(reason, isCustomReason, reasonDetail))

    /** The signals (tags) of the anonymous voice match. */
    suspend fun fetchGarrotorSignalsSuspend(): me.zennerel.model.data.call.GarrotorSignals = api.fetchGarrotorSignalAsync()

    /** The first comments of a skill with their count. */
    fun fetchSkillComment(skillId: String): Observable<me.zennerel.model.data.lordanor.LordanorSkillComment> =
        api.getSkillCommentSketch(skillId).compose(RxTransformers.getSchedulerTransformer())

    /** The skill's comment labels with how often each was chosen. */
    fun fetchSkillTag(skillId: String): Observable<me.zennerel.model.data.lordanor.LordanorTag> =
        api.getLordanorTag(skillId).compose(RxTransformers.getSchedulerTransformer())

    /** Records the caller's visit to the user's skills page. */
    fun recordSkillVisit(userId: Int): Observable<JSONObject> =
        api.visitLordanorSkill(userId).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Saves the user's photos, by storage key, in slot order. */
    fun uploadPhotos(userId: Int, photos: org.json.JSONArray): Observable<JSONObject> =
        api.submitSettingByTypeSolidName(userId, JSONObject().put("photos", photos).toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
            .compose(RxTransformers.getJsonParseScheduledTransformer())

    // One-to-one chat settings.
    /** The chat settings with a friend (isFreeCall, relationship). */
    fun fetchFriendSettings(userId: Int): Observable<JSONObject> =
        api.getFriendSettingsAsync(userId).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Sets whether the friend's calls are answered free. */
    fun setAction(userId: Int, freeCall: Boolean): Observable<JSONObject> =
        api.updateFriendSettings(userId, anonymousBody("isFreeCall" to freeCall)).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Unblocks the user; the answer carries the new relationship. */
    fun unblockUser(userId: Int): Observable<JSONObject> =
        api.unBlockUserAsync(userId).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Whether I am hidden on the user's billboard. */
    fun fetchHideStatus(ownerId: Int): Observable<JSONObject> =
        api.getHideStatus(ownerId).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Hides me on (or shows me again on) the user's billboard; VIPs only. */
    fun hideOnBillboard(ownerId: Int, hide: Boolean): Observable<JSONObject> =
        api.hideUser(anonymousBody("ownerId" to ownerId, "hide" to hide)).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** Blocks the user. */
    fun blockUser(userId: Int): Observable<me.zennerel.model.data.user.RelationshipResult> =
        api.blockUser(userId).compose(RxTransformers.getSchedulerTransformer())

    /** Removes the note on a friend (the caller picks the schedulers). */
    fun removeNote(userId: Int): Observable<JsonObject> = api.removeNoteAsync(userId)

    /** Sets the note on a friend (the caller picks the schedulers). */
    fun updateNote(userId: Int, note: String): Observable<JsonObject> = api.reviseNoteAsync(userId, anonymousBody("note" to note))

    /** The players of a coach room, for its list dialog. */
    fun fetchRoomPersonInfo(liveId: String): Observable<me.zennerel.model.data.lordanor.LordanorRoomPersonInfoBean> =
        api.fetchLordanorRoomPlayersAsync(liveId).compose(RxTransformers.getSchedulerTransformer())

    /** A user's chat profile (last login time) for the anonymous chat's subtitle. */
    suspend fun fetchChatProfileSuspend(userId: Int): me.zennerel.model.data.user.ChatUserProfile = api.checkPrivacyAsync(userId)

    /** The chat's view of a peer: name, avatar, frame, relationship and last login. */
    fun fetchChatProfile(userId: Int): Observable<me.zennerel.model.data.user.ChatUserProfile> =
        api.getChatUserProfile(userId).compose(RxTransformers.getSchedulerTransformer())

    /** The release that the server offers this client (empty when it is up to date), for the update check. */
    fun fetchUpdateInfo(): Observable<me.zennerel.model.data.setting.UpdateInfo> =
        api.getUpdateInfo().compose(RxTransformers.getSchedulerTransformer())
    // A user's profile page (UserInfoPresenter2, UserInfoPresenter): basic, dynamic and extra parts, and a like.
    fun fetchUserBasic(userId: Int): Observable<me.zennerel.model.data.user.UserInfoBasic> =
        api.getPersonalData(userId).compose(RxTransformers.getSchedulerTransformer())
    fun fetchUserDynamic(userId: Int): Observable<me.zennerel.model.data.user.UserInfoDynamic> =
        api.getUserInfoDynamic(userId).compose(RxTransformers.getSchedulerTransformer())
    fun fetchUserExtra(userId: Int): Observable<me.zennerel.model.data.user.UserInfoExtra> =
        api.getUserInfoExtra(userId).compose(RxTransformers.getSchedulerTransformer())
    fun likeUser(userId: Int): Observable<JsonObject> = api.likeUser(userId).compose(RxTransformers.getSchedulerTransformer())

    /** Blocks the anonymous chat's peer (the settings screen's block). */
    suspend fun blockAnonymousUserSuspend(userId: Int): JsonObject = anonymousBlockUserLambda(userId)

    /** Sets whether the anonymous chat is kept beyond its limit: 1 keep, 2 stop keeping it. */
    suspend fun cancelAlwaysChatSuspend(sessionId: String, infinite: Int): JsonObject = anonymousChatInfiniteLambda(infinite, 0, sessionId)

    /** The anonymous pool's matched conversations (MilerexMateViewModel). */
    suspend fun fetchAnonymousSessionsSuspend(source: Int): AonoymousConversationListBean = api.getAnonymousSessionsAsync(source)

    // Part 8: label editing (LabelEditPresenter).
    /** The label catalogue of a kind (1 own, 2 liked), the user's chosen ones marked. */
    fun fetchMainRootLabels(kind: Int): Observable<me.zennerel.model.data.user.MainRootLabelList> =
        api.getMainRootLabels(kind).compose(RxTransformers.getSchedulerTransformer())

    /** Catalogue labels whose names hold the typed word. */
    fun searchKeywordLabels(content: String): Observable<me.zennerel.model.data.user.KeywordLabelList> =
        api.getKeywordLabels(content).compose(RxTransformers.getSchedulerTransformer())

    /** The tags offered for a profile (AddTagsPresenter). */
    fun fetchUserTags(): Observable<JSONObject> = api.getUserTags().compose(RxTransformers.getJsonParseScheduledTransformer())

    /** The heartbeat inbox: users who moved (liked) the user, a page from start. */
    suspend fun fetchMovedUsersSuspend(start: Int, limit: Int): me.zennerel.model.data.discovery.MovedUserList = api.getMovedListAsync(start, limit)

    /** Answers a heartbeat with a few words; relationship 1 when both sides now moved each other. */
    suspend fun replyMovedSuspend(userId: Int, content: String?): me.zennerel.model.data.user.MovedResult =
        api.setMovedAsync(JSONObject().put("userId", userId).put("content", content).toString().toRequestBody("application/json".toMediaType()))

    /** Marks the heartbeat inbox read (its new-count dot). */
    suspend fun markMovedReadSuspend(): JsonObject = api.refreshMovedDotStateAsync()

    /** The red envelope styles (icon groups) for chat envelopes. */
    fun fetchRedEnvelopeStyles(): Observable<me.zennerel.model.data.im.RedEnvelopeStyleList> =
        api.getRedEnvelopeIcons().compose(RxTransformers.getSchedulerTransformer())

    /** A red envelope of money coins to a chat room, shared among its members. */
    fun sendGroupRedEnvelope(roomId: String, type: Int, money: Int, msg: String, iconUrl: String): Observable<me.zennerel.model.data.im.SendRedEnvelopeResult> =
        api.sendRoomRedEnvelopeAsync(roomId, accountBody("type" to type, "money" to money, "msg" to msg, "icon" to iconUrl))
            .compose(RxTransformers.getSchedulerTransformer())

    /** A red envelope of money coins to one user. */
    fun sendRedEnvelope(receiverId: Int, money: Int, msg: String, iconUrl: String): Observable<me.zennerel.model.data.im.SendRedEnvelopeResult> =
        api.sendRedEnvelope(receiverId, accountBody("money" to money, "msg" to msg, "icon" to iconUrl))
            .compose(RxTransformers.getSchedulerTransformer())

    /** Adds one of another user's labels to mine (kind 1 own, 2 liked), from the pick-labels dialog. */
    suspend fun addUserLabel(labelId: Int, name: String, showType: Int, kind: Int): JsonObject = usersLabelsAppealAddLambda(labelId, name, showType, kind)

    /** Takes such a label off mine again. */
    suspend fun removeUserLabel(labelId: Int, name: String, showType: Int, kind: Int): JsonObject = usersLabelsAppealDelete(labelId, name, showType, kind)

    /** Marks the greet inbox read (its unread counts). */
    suspend fun markGreetsReadSuspend(): JsonObject =
        api.readGreetMessageAsync(JSONObject().toString().toRequestBody("application/json".toMediaType()))

    /** Marks one greeting read (type 1) or played. */
    fun markGreetRead(greetId: Int, type: Int): Observable<JsonObject> =
        api.relationshipReadedAsync(JSONObject().put("greetId", greetId).put("type", type).toString().toRequestBody("application/json".toMediaType()))
            .compose(RxTransformers.getSchedulerTransformer())

    /** Likes back the sender of a greeting (follows them); FRIEND when both sides now follow. */
    fun followUser(userId: Int): Observable<me.zennerel.model.data.user.RelationshipResult> =
        api.followUserAsync(userId, JSONObject().toString().toRequestBody("application/json".toMediaType()))
            .compose(RxTransformers.getSchedulerTransformer())

    /** Dissolves a greeting: the sender is dropped from the user's followers (silent: no notice to them). */
    fun dislikeUser(userId: Int, greetId: Int, silent: Boolean): Observable<me.zennerel.model.data.user.RelationshipResult> =
        api.flushAsync(userId, JSONObject().put("greetId", greetId).put("silent", silent).toString().toRequestBody("application/json".toMediaType()))
            .compose(RxTransformers.getSchedulerTransformer())

    // Part 8: global search (SearchGlobalViewModel, SearchHistoryViewModel).
    /** One page of the users whose name or id matches the key. */
    suspend fun searchUsersSuspend(start: Int, limit: Int, key: String): me.zennerel.model.data.search.SearchRelationshipResult =
        SearchUserCall(start, limit, key, me.zennerel.model.data.search.SearchScope.USER.value)() ?: me.zennerel.model.data.search.SearchRelationshipResult()

    /** The rooms of the owners whose rooms I visited (their ids), live or not. */
    suspend fun fetchLiveHistorySuspend(ownerUids: List<String>): me.zennerel.model.data.live.LiveHistory = api.getLiveRoomHistoryAsync(ownerUids.joinToString(","))

    /** A chat room's details (name, icon, notice, owner, member count). */
    fun fetchChatRoomInfo(roomId: String): Observable<me.zennerel.model.data.im.ChatRoomInfo> =
        api.getChatRoomInfo(roomId).compose(RxTransformers.getSchedulerTransformer())

    /** The signed-in user's own settings in a room (nickname, member type, show nicknames). */
    fun fetchChatRoomSettings(roomId: String): Observable<me.zennerel.model.data.im.ChatRoomSettings> =
        api.getRoomSettingAsync(roomId).compose(RxTransformers.getSchedulerTransformer())

    /** A room's members. */
    fun fetchRoomMembers(roomId: String): Observable<me.zennerel.model.data.im.ChatRoomMemberList> =
        api.fetchRoomMembersAsync(roomId).compose(RxTransformers.getSchedulerTransformer())

    /** The room owner removes a member from the room (ChatRoomMemberPresenter.removeMember). */
    fun removeRoomMember(roomId: String, memberId: Int): Observable<JSONObject> =
        api.deleteRoomMembersAsync(roomId, memberId).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** My friends, followees, followers and group chats whose names hold the key (SearchRelationshipViewModel). */
    suspend fun searchRelationshipSuspend(key: String): me.zennerel.model.data.search.SearchRelationshipResult =
        SearchRelationshipCall(key)() ?: me.zennerel.model.data.search.SearchRelationshipResult()

    /** The signed-in user leaves the room. */
    fun quitRoom(roomId: String): Observable<JSONObject> =
        api.deleteChatRoomMembers(roomId).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** A room's name, icon or notice (null: unchanged); the answer may carry "tips" for the room. */
    fun updateRoomInfo(roomId: String, name: String?, icon: String?, notice: String?): Observable<JSONObject> =
        api.updateChatRoom(roomId, accountBody("name" to name, "icon" to icon, "notice" to notice))
            .compose(RxTransformers.getJsonParseScheduledTransformer())

    /** The signed-in user's nickname in a room and whether members show by nickname (null: unchanged). */
    fun updateMemberSettings(roomId: String, nickname: String?, showNickname: Boolean?): Observable<JSONObject> =
        api.updateRoomSetting(roomId, accountBody("nickname" to nickname, "isShowNickname" to showNickname))
            .compose(RxTransformers.getJsonParseScheduledTransformer())

    /** A new chat room with a name, an icon and the invited members (user ids). */
    fun createChatRoom(name: String?, icon: String, members: org.json.JSONArray): Observable<me.zennerel.model.data.im.ChatRoomCreateResult> =
        api.createChatRoom(JSONObject().put("name", name.orEmpty()).put("icon", icon).put("members", members).toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())).compose(RxTransformers.getSchedulerTransformer())

    /** Invites members (user ids) into a room. */
    fun addRoomMembers(roomId: String, members: org.json.JSONArray): Observable<JSONObject> =
        api.addRoomMembers(roomId, JSONObject().put("members", members).toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())).compose(RxTransformers.getJsonParseScheduledTransformer())

    /** A user's coach homepage (their room and skills) for the profile's skills tab (LordanorPresenter). */
    fun fetchLordanorHomepage(userId: Int): Observable<me.zennerel.model.data.lordanor.LordanorHomepage> =
        api.getLordanorHomepage(userId).compose(RxTransformers.getSchedulerTransformer())

    /** The app's texts (report, diss and cancel reasons, hints) from the settings. */
    fun fetchTextSettings(): Observable<me.zennerel.model.data.setting.AppTextSettings> =
        api.fetchAppSettingAsync().compose(RxTransformers.getSchedulerTransformer())

    // Room plugins and teams: a vote started with its duration, its detail, a ballot; teams opened, closed, free-join, joined.
    suspend fun startVoteSuspend(liveId: String, duration: Int, content: String): JsonObject =
        api.setPollsDurationAsync(accountBody("liveId" to liveId, "duration" to duration, "content" to content))
    suspend fun fetchVoteDetailSuspend(liveId: String): me.zennerel.model.data.live.LiveVoteDetail = api.fetchLiveVoteDetailAsync(liveId)
    suspend fun castVoteSuspend(liveId: String, option: Int): JsonObject = api.castVoteAsync(accountBody("liveId" to liveId, "option" to option))
    suspend fun deleteTeamSuspend(liveId: String, seq: Int): JsonObject = api.deleteTeamAsync(liveId, seq)
    suspend fun openTeamSuspend(liveId: String, seq: Int): me.zennerel.model.data.live.LiveOpenTeamResult = api.createTeamAsync(liveId, accountBody("seq" to seq))
    suspend fun changeFreeJoinSuspend(liveId: String, seq: Int, isFreedom: Int): JsonObject =
        api.updateTeamAsync(liveId, accountBody("seq" to seq, "isFreedom" to isFreedom))
    suspend fun joinTeamSuspend(userId: Int, liveId: String, seq: Int, targetSeq: Int): me.zennerel.model.data.live.LiveJoinTeamResult =
        api.joinLiveTeamAsync(userId, accountBody("liveId" to liveId, "seq" to seq, "targetSeq" to targetSeq))

    // PK between two rooms' owners.
    /** Owners to invite to a PK, a page from the cursor (null: from the top). */
    fun fetchPkRecommend(start: Int, next: Long?): Observable<me.zennerel.model.data.live.LivePKRecommendList> =
        api.getLivePkRecommendAsync(if (next == null) mapOf("start" to start) else mapOf("start" to start, "next" to next))

    fun searchPk(key: String): Observable<me.zennerel.model.data.live.LivePKSearchResult> =
        api.getLivePkSearchAsync(key).compose(RxTransformers.getSchedulerTransformer())

    /** Invites the owner invitedId to a PK (inviteType 1) or a room link (2). */
    fun sendTeamInvite(invitedId: Int, inviteType: Int): Observable<JSONObject> =
        liveJson(api.sendLivePkInviteAsync(accountBody("invitedId" to invitedId, "inviteType" to inviteType)))

    /** Invites the last opponent to another game of the PK pkId. */
    fun sendPkInvite(invitedId: Int, inviteType: Int, pkId: Int): Observable<JSONObject> =
        liveJson(api.sendLivePkInviteAsync(accountBody("invitedId" to invitedId, "inviteType" to inviteType, "pkId" to pkId, "again" to true)))

    fun fetchRandomPk(inviteType: Int): Observable<me.zennerel.model.data.live.LivePKRandom> =
        api.getLivePkMatchAsync(inviteType).compose(RxTransformers.getSchedulerTransformer())

    /** The invitations this owner got. */
    fun fetchPkInviters(start: Int): Observable<me.zennerel.model.data.live.LivePKInviterList> =
        api.retrieveLivePkInvitedAsync(mapOf("start" to start))

    /** Accepts the invitation pkId: the PK starts in both rooms. */
    fun acceptPkInvite(pkId: Int): Observable<JSONObject> = liveJson(api.livePkInvitedReplyAsync(accountBody("pkId" to pkId, "accept" to 1)))

    /** Ends the PK pkId. */
    fun endPk(pkId: Int): Observable<JSONObject> = liveJson(api.cancelLivePkInviteAsync(pkId))

    /** The PK's state and scores, as the room liveId sees it. */
    fun fetchPkState(pkId: Int, liveId: String, userId: Int, isPK: Int): Observable<me.zennerel.model.data.live.LivePKInfo> =
        api.fetchLivePkPollingAsync(mapOf("pkId" to pkId, "liveId" to liveId, "userId" to userId, "isPK" to isPK)).compose(RxTransformers.getSchedulerTransformer())

    // A profile's moments tab.
    /** One user's moments from the cursor pair (next, start); publicOnly 1 leaves out the non-public ones. */
    fun fetchMomentsPage(next: Long?, start: Int, userId: Int, publicOnly: Int): Observable<me.zennerel.model.data.moments.MomentsList> =
        api.getMomentsAsync(userId, if (next == null) mapOf("start" to start, "type" to publicOnly) else mapOf("start" to start, "next" to next, "type" to publicOnly))
            .compose(RxTransformers.getSchedulerTransformer())

    /** Pins my moment momentId (created at createdTime) to the top of my profile. */
    fun pinMoment(momentId: String, createdTime: String): Observable<JSONObject> =
        liveJson(api.topMomentAsync(accountBody("momentId" to momentId, "createdTime" to createdTime)))

    /** Takes my pinned moment off the top. */
    fun unpinMoment(): Observable<JSONObject> = liveJson(api.untopMomentAsync())

    // Find people by label.
    /** The label catalogue of one kind (2: the labels I look for in others) with my chosen ones. */
    suspend fun fetchRootLabelsSuspend(kind: Int): me.zennerel.model.data.user.MainRootLabelList = api.getLabelsByKindAsync(kind)

    /** Users who carry the label named labelName. */
    suspend fun fetchMateLabelSuspend(labelName: String): me.zennerel.model.data.user.UserMateLabelPersonBean = api.searchLabelsAsync(labelName)

    /** Catalogue labels whose names hold the typed word. */
    suspend fun searchKeywordLabelsSuspend(content: String): me.zennerel.model.data.user.KeywordLabelList = api.getKeywordLabelsAsync(content)

    /** The random voice match's texts and change reason (v1/sys/settings/garrotor). */
    fun fetchGarrotorSettings(): Observable<me.zennerel.model.data.call.GarrotorSettings> =
        api.getGarrotorSettings().compose(RxTransformers.getSchedulerTransformer())

    /** Registers a recorded clip (its upload key) of the room liveId, for its share page. */
    fun reportVideoView(liveId: String, key: String, source: Int): Observable<JSONObject> =
        liveJson(api.shareVideo(accountBody("liveId" to liveId, "videoKey" to key, "source" to source)))

    /** The voice categories an owner of that gender may pick for the room (LiveLabelDialog). */
    fun fetchLiveCategories(liveId: String, ownerGender: Int): Observable<me.zennerel.model.data.live.LiveCategoryList> =
        api.getLiveVoiceCategories(liveId, ownerGender).compose(RxTransformers.getSchedulerTransformer())

    /** Sets the room's voice category. */
    fun setLiveVoiceCategory(liveId: String, categoryId: Int): Observable<JSONObject> = liveJson(api.setLiveVoiceCategory(liveId, categoryId))
    /** Background music tracks of the live room plugin, a page of 12 from start. */
    suspend fun fetchBgmSuspend(start: Int): me.zennerel.model.data.live.LiveBGMBean = api.fetchBackgroundsAsync(start, 12)
    // live9s: sharing a room to friends (LiveShareFriendViewModel and its paging sources).
    /** A page of my friends from the cursor start. */
    suspend fun fetchFriendsSuspend(start: Int, limit: Int): me.zennerel.model.data.user.FriendList = api.getFriendsAsync(mapOf("start" to start, "limit" to limit))
    /** My relationship to userId (bits; 3 = friends). */
    suspend fun fetchRelationshipSuspend(userId: Int): me.zennerel.model.data.user.RelationshipResult = api.getRelationResultAsync(userId)
    /** A page of one relationship scope (q) whose names hold the key. */
    suspend fun searchRelationshipPage(start: Int, key: String, scope: Int): me.zennerel.model.data.search.SearchRelationshipResult =
        api.getSearchResultAsync(mapOf("start" to start, "key" to key, "q" to scope))
    /** Reports a share of the item (key names it) from source to platform. */
    suspend fun reportShareSuspend(key: String, id: String, source: Int, platform: Int): com.google.gson.JsonObject =
        api.shareAsync(accountBody(key to id, "source" to source, "platform" to platform))

    /** The chat's order in progress with the contact (none: no orderId). */
    fun fetchChatOrder(userId: Int): Observable<me.zennerel.model.data.lordanor.LordanorChatTip> =
        api.getLordanorOrderInfoAsync(userId).compose(RxTransformers.getSchedulerTransformer())
}
