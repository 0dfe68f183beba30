/*
 * Declares the app's HTTP API as a Retrofit service interface covering accounts, relations,
 * moments, anonymous chat, live rooms, chat rooms, red envelopes, payments, settings and the
 * lordanor, garrotor and iduet features. Retrofit turns each method into a request: the annotation
 * gives the verb and path, @Path and @Query values fill the URL, and a RequestBody is sent
 * unchanged. The reply is parsed into the declared return type. The interface holds no state of
 * its own; base URL, headers and converters all come from the Retrofit instance that creates it.
 * Several endpoints are declared twice, once as a suspend function for coroutine callers and once
 * returning Observable for Rx callers, so a change to a path may need to be made in more than one
 * place.
 */
package app.http.repository.coroutines

import com.google.gson.JsonObject

import io.reactivex.rxjava3.core.Observable

import okhttp3.RequestBody

import me.zennerel.model.data.call.GarrotorHistoryList
import me.zennerel.model.data.call.GarrotorRetrieve
import me.zennerel.model.data.call.GarrotorSettings
import me.zennerel.model.data.call.GarrotorSignals
import me.zennerel.model.data.discover.MatePersonListBean
import me.zennerel.model.data.discovery.DiscoverySettings
import me.zennerel.model.data.discovery.MovedUserList
import me.zennerel.model.data.gift.GiftList
import me.zennerel.model.data.gift.GiftMaterialList
import me.zennerel.model.data.gift.SendGiftResult
import me.zennerel.model.data.hotfix.Hotfix
import me.zennerel.model.data.im.AnonymousChatContents
import me.zennerel.model.data.im.AnonymousChatStatus
import me.zennerel.model.data.im.ChatRoomCreateResult
import me.zennerel.model.data.im.ChatRoomInfo
import me.zennerel.model.data.im.ChatRoomList
import me.zennerel.model.data.im.ChatRoomMemberList
import me.zennerel.model.data.im.ChatRoomSettings
import me.zennerel.model.data.im.GreetMessage
import me.zennerel.model.data.im.ReceiveRedEnvelopeResult
import me.zennerel.model.data.im.RedEnvelopeDetail
import me.zennerel.model.data.im.RedEnvelopeStyleList
import me.zennerel.model.data.im.SendRedEnvelopeResult
import me.zennerel.model.data.im.anonymous.AonoymousConversationListBean
import me.zennerel.model.data.live.LiveBGMBean
import me.zennerel.model.data.live.LiveCategoryList
import me.zennerel.model.data.live.LiveFollowBriefList
import me.zennerel.model.data.live.LiveGuest
import me.zennerel.model.data.live.LiveGuestBrief
import me.zennerel.model.data.live.LiveGuestList
import me.zennerel.model.data.live.LiveHistory
import me.zennerel.model.data.live.LiveIndexAdList
import me.zennerel.model.data.live.LiveIndexLists
import me.zennerel.model.data.live.LiveIndexRankList
import me.zennerel.model.data.live.LiveInfo
import me.zennerel.model.data.live.LiveJoinTeamResult
import me.zennerel.model.data.live.LiveLabelList
import me.zennerel.model.data.live.LiveList
import me.zennerel.model.data.live.LiveMainLabels
import me.zennerel.model.data.live.LiveMole
import me.zennerel.model.data.live.LiveMonitorSettings
import me.zennerel.model.data.live.LiveOpenTeamResult
import me.zennerel.model.data.live.LivePKInfo
import me.zennerel.model.data.live.LivePKInviterList
import me.zennerel.model.data.live.LivePKRandom
import me.zennerel.model.data.live.LivePKRecommendList
import me.zennerel.model.data.live.LivePKSearchResult
import me.zennerel.model.data.live.LiveQuickJoin
import me.zennerel.model.data.live.LiveQuickLabels
import me.zennerel.model.data.live.LiveRedEnvelope
import me.zennerel.model.data.live.LiveRedEnvelopeGradResult
import me.zennerel.model.data.live.LiveRedEnvelopeMaterialList
import me.zennerel.model.data.live.LiveRedEnvelopeSendResult
import me.zennerel.model.data.live.LiveRequestLinkList
import me.zennerel.model.data.live.LiveSettings
import me.zennerel.model.data.live.LiveStatistic
import me.zennerel.model.data.live.LiveTeamList
import me.zennerel.model.data.live.LiveVoteDetail
import me.zennerel.model.data.main.ADs
import me.zennerel.model.data.main.Effects
import me.zennerel.model.data.media.QiNiuTokenList
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.data.moments.MomentLabel
import me.zennerel.model.data.moments.MomentSearchTopicBean
import me.zennerel.model.data.moments.MomentTopicTypeBean
import me.zennerel.model.data.moments.MomentsAttitudeResult
import me.zennerel.model.data.moments.MomentsComment
import me.zennerel.model.data.moments.MomentsCommentList
import me.zennerel.model.data.moments.MomentsLabels
import me.zennerel.model.data.moments.MomentsLikers
import me.zennerel.model.data.moments.MomentsList
import me.zennerel.model.data.cyrotix.CyroTixCdList
import me.zennerel.model.data.cyrotix.CyroTixHomepageCds
import me.zennerel.model.data.cyrotix.CyroTixHomepageList
import me.zennerel.model.data.cyrotix.CyroTixSongList
import me.zennerel.model.data.lordanor.LordanorChatTip
import me.zennerel.model.data.lordanor.LordanorHomepage
import me.zennerel.model.data.lordanor.LordanorOrderDetail
import me.zennerel.model.data.lordanor.LordanorOrderPending
import me.zennerel.model.data.lordanor.LordanorOrderTags
import me.zennerel.model.data.lordanor.LordanorOrders
import me.zennerel.model.data.lordanor.LordanorRoomListBean
import me.zennerel.model.data.lordanor.LordanorRoomPersonInfoBean
import me.zennerel.model.data.lordanor.LordanorRoomPersonListBean
import me.zennerel.model.data.lordanor.LordanorSkillComment
import me.zennerel.model.data.lordanor.LordanorSkillDetail
import me.zennerel.model.data.lordanor.LordanorSubmitOrderResult
import me.zennerel.model.data.lordanor.LordanorTag
import me.zennerel.model.data.recharge.ProductList
import me.zennerel.model.data.search.SearchRelationshipResult
import me.zennerel.model.data.setting.AppCommonAuthSettings
import me.zennerel.model.data.setting.AppCommonSettings
import me.zennerel.model.data.setting.AppTextSettings
import me.zennerel.model.data.setting.LevelSettings
import me.zennerel.model.data.setting.NotificationSettings
import me.zennerel.model.data.setting.OnlineSettings
import me.zennerel.model.data.setting.SideBarList
import me.zennerel.model.data.setting.UpdateInfo
import me.zennerel.model.data.teenager.TeenagerRecommends
import me.zennerel.model.data.user.AccountRecover
import me.zennerel.model.data.user.AuthToken
import me.zennerel.model.data.user.AvatarFrames
import me.zennerel.model.data.user.Balance
import me.zennerel.model.data.user.BlockUserList
import me.zennerel.model.data.user.ChatUserProfile
import me.zennerel.model.data.user.Expire
import me.zennerel.model.data.user.FolloweeList
import me.zennerel.model.data.user.FollowerList
import me.zennerel.model.data.user.FriendList
import me.zennerel.model.data.user.IdVerify
import me.zennerel.model.data.user.KeywordLabelList
import me.zennerel.model.data.user.MainLabel
import me.zennerel.model.data.user.MainRootLabelList
import me.zennerel.model.data.user.MovedResult
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.Privileges
import me.zennerel.model.data.user.RelationshipCount
import me.zennerel.model.data.user.RelationshipResult
import me.zennerel.model.data.user.SaveUserLabels
import me.zennerel.model.data.user.UserInfoBasic
import me.zennerel.model.data.user.UserInfoDynamic
import me.zennerel.model.data.user.UserInfoExtra
import me.zennerel.model.data.user.UserInfoNumber
import me.zennerel.model.data.user.UserLikeList
import me.zennerel.model.data.user.UserMateLabelPersonBean
import me.zennerel.model.data.user.UserNoteList

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Each method maps one HTTP call onto the Retrofit base URL. Methods declared suspend return the
 * parsed body directly and throw on a non-2xx status. The rest return j<T>, and how those run
 * depends on the call adapter the Retrofit instance is built with. RequestBody parameters are sent
 * as given, with no converter, so the caller sets the content type. JsonObject results are the raw
 * Gson tree, read by field name.
 */
// Kotlin would give Map<String, Any> parameters a wildcard type, which Retrofit refuses for @QueryMap.
@JvmSuppressWildcards
interface ApiService {

    // user
    @POST("v1/accounts/register")
    fun registerAsync(@Body body: RequestBody): Observable<AuthToken>

    /**
     * The same request as getMainRootLabels, as a suspend call. The Int is written in decimal, so
     * kind = 2 gives v3/user/labels?kind=2.
     */
    @GET("v3/user/labels")
    suspend fun getLabelsByKindAsync(@Query("kind") kind: Int): MainRootLabelList

    /**
     * Paths starting with "/" drop any path segment the base URL has after the host, while
     * relative paths such as v3/user/labels keep it. A base URL with a prefix therefore sends this
     * call outside that prefix.
     */
    @POST("/v3/user/reset/password")
    suspend fun resetUserPasswordAsync(@Body body: RequestBody): JsonObject

    /**
     * followerId is written into the path in decimal, so 42 gives v3/relation/follow/42. The body
     * decides how the follow is made. unfollowUser sends DELETE to this same path.
     */
    @POST("v3/relation/follow/{followerId}")
    fun followUserAsync(@Path("followerId") followerId: Int, @Body body: RequestBody): Observable<RelationshipResult>

    /**
     * Each map entry becomes one query parameter, with its value passed through toString(); an
     * empty map adds no query. getFriendListAsync and refreshFriendListAsync send the same GET and
     * differ only in returning Observable.
     */
    @GET("v3/relation/friends")
    suspend fun getFriendsAsync(@QueryMap params: Map<String, Any>): FriendList

    /**
     * source is sent as a decimal query value, and the result parses into
     * AonoymousConversationListBean. The names of both are used as they stand.
     */
    @GET("v3/anony/chat/sessions")
    suspend fun getAnonymousSessionsAsync(@Query("source") source: Int): AonoymousConversationListBean

    /**
     * Path values are URL-encoded, so a "/" inside momentId becomes %2F and stays one segment.
     * getMoment reads this path and deleteMomentsAsync and deleteMoment delete it.
     */
    @PUT("v1/moments/{momentId}")
    suspend fun updateMomentsAsync(@Path("momentId") momentId: String, @Body body: RequestBody): JsonObject

    /**
     * Like the other /v3/lives list calls, it pages by a single start value and parses into
     * LiveList.
     */
    @GET("/v3/lives/fresh")
    suspend fun getFreshLivesAsync(@Query("start") start: Int): LiveList

    /**
     * The Observable form of getFriendsAsync. Nothing runs until the returned Observable is
     * subscribed.
     */
    @GET("v3/relation/friends")
    fun getFriendListAsync(@QueryMap params: Map<String, Any>): Observable<FriendList>

    @GET("v3/user/recommend")
    suspend fun getMoreRecommendationListAsync(): MatePersonListBean

    /**
     * Takes no parameters, so the reply depends only on the path and on whatever headers the
     * client adds.
     */
    @GET("/v3/lives/friends/listening")
    suspend fun fetchFriendsListeningAsync(): LiveIndexLists

    /**
     * Parsed into DiscoverySettings, unlike most settings calls here, which return a raw
     * JsonObject.
     */
    @GET("v1/sys/settings/discovery")
    suspend fun getDiscoverySettingAsync(): DiscoverySettings

    /**
     * setTeenagerPasswordAsync posts to v3/teenagers/password. This call posts to the /verify
     * subpath and returns the raw reply for the caller to read by field name.
     */
    @POST("v3/teenagers/password/verify")
    suspend fun verifyTeenagerPasswordAsync(@Body body: RequestBody): JsonObject

    /**
     * uidList is one query value, so joining several ids is up to the caller; the whole string is
     * encoded as a single parameter.
     */
    @GET("/v1/lives/history")
    suspend fun getLiveRoomHistoryAsync(@Query("uidList") uidList: String): LiveHistory

    /**
     * Returns LiveList like getFreshLivesAsync and getNearbyLivesAsync, so one adapter can render
     * any of these feeds.
     */
    @GET("/v3/lives/recommends")
    suspend fun getRecommendedLivesAsync(@Query("start") start: Int): LiveList

    /**
     * Binding goes by the annotation value, so the Kotlin name userId fills the friendId
     * placeholder. updateFriendSettings POSTs to this same path.
     */
    @GET("v3/relation/friends/{friendId}/settings")
    fun getFriendSettingsAsync(@Path("friendId") userId: Int): Observable<JsonObject>

    /**
     * postUserEffectsAsync writes to this same root-relative path. This call reads it back as
     * Effects.
     */
    @GET("/v3/lives/user/effects")
    suspend fun fetchUserEffectsAsync(): Effects

    /**
     * getUserInfoDynamic and getUserInfoExtra fetch the other user views. This one reads the
     * about/num path into UserInfoNumber.
     */
    @GET("v3/user/about/num/{userId}")
    fun getUserInfoNumberAsync(@Path("userId") userId: Int): Observable<UserInfoNumber>

    /**
     * Reads the .../message/limited subpath. setFollowMessageAsync POSTs to .../message for the
     * same followee id.
     */
    @GET("v3/relation/follow/{followeeId}/message/limited")
    suspend fun fetchFollowRemindLimitTimesAsync(@Path("followeeId") followeeId: Int): GarrotorRetrieve

    /**
     * A DELETE here has no body, so the type value is the only input that reaches the server.
     */
    @DELETE("v3/anony/chat/request")
    suspend fun cancelAnonymousSessionRequestAsync(@Query("type") type: Int): JsonObject

    /**
     * deleteMomentLikeAsync sends the same request and removeMomentLikeAsync is its Observable
     * form. likeMomentAsync and likeMoment POST to the same path.
     */
    @DELETE("v1/moments/{momentId}/like")
    suspend fun unlikeMomentAsync(@Path("momentId") momentId: String): MomentsAttitudeResult

    /**
     * removeNoteAsync sends DELETE to this same path with no body.
     */
    @POST("v3/relation/friends/{friendId}/note")
    fun reviseNoteAsync(@Path("friendId") friendId: Int, @Body body: RequestBody): Observable<JsonObject>

    /**
     * The body is posted as given, and the raw reply comes back for the caller to read by field
     * name.
     */
    @POST("v3/relation/follow/{followeeId}/message")
    suspend fun setFollowMessageAsync(@Path("followeeId") followeeId: Int, @Body body: RequestBody): JsonObject

    /**
     * Both ids are encoded separately into their placeholders. likeMomentComment POSTs to the same
     * path.
     */
    @DELETE("v1/moments/{momentId}/comments/{commentId}/like")
    fun unlikeMomentCommentAsync(@Path("momentId") momentId: String, @Path("commentId") commentId: String): Observable<MomentsAttitudeResult>

    /**
     * The body's content type is set by the caller, as with every RequestBody here.
     */
    @POST("v3/teenagers/identity/verify")
    suspend fun postIdentityAsync(@Body body: RequestBody): JsonObject

    @POST("v3/teenagers/password")
    suspend fun setTeenagerPasswordAsync(@Body body: RequestBody): JsonObject

    /**
     * A no-argument GET, so the list depends only on who is making the request.
     */
    @GET("v3/teenagers/recommends")
    suspend fun fetchTeenagerRecommendListAsync(): TeenagerRecommends

    /**
     * fetchNotificationsAsync GETs this same path and parses the state into NotificationSettings.
     */
    @POST("v1/users/settings/notification/switch")
    suspend fun switchNotificationStateAsync(@Body body: RequestBody): JsonObject

    /**
     * POST to the same path getAvatarFramesAsync reads. Unlike most POSTs here, the reply parses
     * into Expire rather than JsonObject.
     */
    @POST("v3/user/frames")
    suspend fun addUserAvatarSettingAsync(@Body body: RequestBody): Expire

    /**
     * Query parameters are added in the order they are declared. start = 0, limit = 20, role = 1
     * and source = 2 give v1/lordanor/orders?start=0&limit=20&role=1&source=2.
     */
    @GET("v1/lordanor/orders")
    fun getLordanorOrdersAsync(@Query("start") start: Int, @Query("limit") limit: Int, @Query("role") role: Int, @Query("source") source: Int): Observable<LordanorOrders>

    /**
     * Here userId goes in the query string, unlike the lordanor calls that place it in the path.
     */
    @GET("v1/lordanor/order/info")
    fun getLordanorOrderInfoAsync(@Query("userId") userId: Int): Observable<LordanorChatTip>

    /**
     * skillId is a String placed in the path and start is added as a query value.
     * getSkillCommentSketch reads a sibling path into the same model.
     */
    @GET("v1/lordanor/skill/{skillId}/comments")
    suspend fun getSkillCommentsAsync(@Path("skillId") skillId: String, @Query("start") start: Int): LordanorSkillComment

    /**
     * userId fills the path. The other four go to the query string. getCyroTix uses the same path
     * with only type and maps the result to a different model.
     */
    @GET("v1/iduet/{userId}")
    fun fetchIduetCdListAsync( @Path("userId") userId: Int, @Query("type") type: Int, @Query("source") source: Int, @Query("start") start: Int, @Query("limit") limit: Int): Observable<CyroTixCdList>

    /**
     * Read with GET and no parameters, parsed into GarrotorHistoryList.
     */
    @GET("v3/user/call/records")
    suspend fun getRecordAsync(): GarrotorHistoryList

    /**
     * releaseGarrotorAsync POSTs to this same path. The reply here parses into GarrotorSignals.
     */
    @GET("v3/garrotor/match/signal")
    suspend fun fetchGarrotorSignalAsync(): GarrotorSignals

    /**
     * Returns the raw reply, so the caller reads any result fields by name.
     */
    @POST("v3/garrotor/feedback")
    suspend fun garrotorFeedbackAsync(@Body body: RequestBody): JsonObject

    /**
     * Posts to the feedback subpath of the signal endpoint used by fetchGarrotorSignalAsync.
     */
    @POST("v3/garrotor/match/signal/feedback")
    suspend fun submitMatchedSignalFeedbackAsync(@Body body: RequestBody): JsonObject

    /**
     * POST creates a moment and parses the reply into Moment. getMomentListAsync GETs the same
     * path.
     */
    @POST("v1/moments")
    fun releaseMomentsAsync(@Body body: RequestBody): Observable<Moment>

    /**
     * sessionId is a String query value, encoded by Retrofit.
     */
    @GET("v3/anony/chat/status")
    suspend fun anonymousStateGetAsync(@Query("sessionId") sessionId: String): AnonymousChatStatus

    /**
     * untopMomentAsync clears this with a separate path and no body.
     */
    @POST("v1/moments/top")
    fun topMomentAsync(@Body body: RequestBody): Observable<JsonObject>

    @POST("v1/moments/untop")
    fun untopMomentAsync(): Observable<JsonObject>

    /**
     * start, reply, confirm, refund and cancelLordanorOrder all send a PUT under v1/lordanor/order
     * with a caller-built body and return a raw JsonObject.
     */
    @PUT("v1/lordanor/order/start")
    fun startLordanorAsync(@Body body: RequestBody): Observable<JsonObject>

    @PUT("v1/lordanor/order/reply")
    fun replyLordanorAsync(@Body body: RequestBody): Observable<JsonObject>

    @PUT("v1/lordanor/order/confirm")
    fun confirmLordanorAsync(@Body body: RequestBody): Observable<JsonObject>

    @PUT("v1/lordanor/order/refund")
    fun refundLordanorAsync(@Body body: RequestBody): Observable<JsonObject>

    /**
     * getLordanorOrderAsync sends the identical GET. This one parses the reply into
     * LordanorOrderDetail, while the other keeps the raw tree.
     */
    @GET("v1/lordanor/order")
    fun getLordanorDetailAsync(@Query("orderId") orderId: String): Observable<LordanorOrderDetail>

    /**
     * The raw form of getLordanorDetailAsync, for callers that read fields by name.
     */
    @GET("v1/lordanor/order")
    fun getLordanorOrderAsync(@Query("orderId") orderId: String): Observable<JsonObject>

    /**
     * A POST, unlike the PUT transitions above on the same order path.
     */
    @POST("v1/lordanor/order/appeal")
    fun appealLordanorAsync(@Body body: RequestBody): Observable<JsonObject>

    /**
     * A suspend call with no arguments, parsed into LordanorOrderPending.
     */
    @GET("v1/lordanor/order/pending")
    suspend fun getLordanorPendingAsync(): LordanorOrderPending

    /**
     * getLordanorRoomPlayersAsync sends the identical request and parses the reply as
     * LordanorRoomPersonListBean. The same JSON must fit both models.
     */
    @GET("v1/lordanor/liverooms")
    suspend fun fetchLordanorRoomListAsync(@Query("type") type: Int, @Query("start") start: Int, @Query("limit") limit: Int): LordanorRoomListBean

    /**
     * Same request as fetchLordanorRoomListAsync. Only the model the body is parsed into differs.
     */
    @GET("v1/lordanor/liverooms")
    suspend fun getLordanorRoomPlayersAsync(@Query("type") type: Int, @Query("start") start: Int, @Query("limit") limit: Int): LordanorRoomPersonListBean

    /**
     * The leading slash resolves from the host root, unlike the relative v1/lordanor/liverooms
     * above.
     */
    @GET("/v1/lordanor/room/{liveId}/players")
    fun fetchLordanorRoomPlayersAsync(@Path("liveId") liveId: String): Observable<LordanorRoomPersonInfoBean>

    /**
     * Reads the same path that addUserAvatarSettingAsync POSTs to.
     */
    @GET("v3/user/frames")
    suspend fun getAvatarFramesAsync(): AvatarFrames

    /**
     * One path serves both adding and removing, so the body has to say which.
     */
    @POST("v3/anony/chat/block/user")
    suspend fun addOrRemoveAnonymousChatBlockUserAsync(@Body body: RequestBody): JsonObject

    /**
     * unBlockUserAsync sends the same DELETE as an Observable. blockUser POSTs to this path.
     */
    @DELETE("v3/relation/block/{userId}")
    suspend fun removeBlockedUserAsync(@Path("userId") userId: Int): JsonObject

    /**
     * A root-relative path, so it ignores any path prefix in the base URL.
     */
    @POST("/v3/user/account/id/verify")
    suspend fun verifyAsync(@Body body: RequestBody): IdVerify

    /**
     * The same request as unlikeMomentAsync.
     */
    @DELETE("v1/moments/{momentId}/like")
    suspend fun deleteMomentLikeAsync(@Path("momentId") momentId: String): MomentsAttitudeResult

    /**
     * Reads the settings/beta path into SideBarList.
     */
    @GET("v1/sys/settings/beta")
    suspend fun fetchSideBarStateAsync(): SideBarList

    /**
     * getSearchResultAsync and searchHotLabels send the same GET. What is searched is decided only
     * by the map entries.
     */
    @GET("v1/search")
    suspend fun getMoreSearchResultAsync(@QueryMap params: Map<String, Any>): SearchRelationshipResult

    /**
     * geo is one String value, encoded as given, so its format is up to the caller.
     */
    @GET("/v3/lives/nearby")
    suspend fun getNearbyLivesAsync(@Query("start") start: Int, @Query("geo") geo: String): LiveList

    /**
     * Root-relative, parsed into LiveIndexAdList.
     */
    @GET("/v3/lives/ads")
    suspend fun fetchLiveBannersAsync(): LiveIndexAdList

    /**
     * The same request as getMoreSearchResultAsync.
     */
    @GET("v1/search")
    suspend fun getSearchResultAsync(@QueryMap params: Map<String, Any>): SearchRelationshipResult

    /**
     * fetchRecommendMomentsLabelsAsync and getCityMomentLabelAsync read two label sources into
     * different models.
     */
    @GET("/v3/moments/recommend/labels")
    suspend fun fetchRecommendMomentsLabelsAsync(): MomentsLabels

    @GET("/v3/moments/city/label")
    suspend fun getCityMomentLabelAsync(): MomentLabel

    /**
     * labelId fills the path in decimal. type and start follow in the query, so 3, 1, 0 give
     * v3/moments/city/3?type=1&start=0.
     */
    @GET("v3/moments/city/{labelId}")
    suspend fun getCityMomentListAsync(@Path("labelId") labelId: Int, @Query("type") type: Int, @Query("start") start: Int): MomentsList

    /**
     * keyword is URL-encoded, so it may carry spaces or non-ASCII text.
     */
    @GET("/v1/moments/topics/content")
    suspend fun getMomentsRecommendedLabelsAsync(@Query("keyword") keyword: String): MomentSearchTopicBean

    /**
     * No parameters. The reply is parsed into MomentTopicTypeBean.
     */
    @GET("/v1/moments/topics/classify")
    suspend fun getTopicTypeNameAsync(): MomentTopicTypeBean

    /**
     * topicId and start are both decimal query values.
     */
    @GET("v3/moments/official/topics")
    suspend fun getTopicContentAsync(@Query("topicId") topicId: Int, @Query("start") start: Int): MomentsList

    /**
     * The Observable form for the texts settings, parsed into AppTextSettings.
     */
    @GET("v1/sys/settings/texts")
    fun fetchAppSettingAsync(): Observable<AppTextSettings>

    /**
     * Returns the raw reply, as do the other anonymous chat writes below.
     */
    @POST("v3/anony/chat")
    suspend fun anonymousSendAsync(@Body body: RequestBody): JsonObject

    /**
     * POST creates a live room. getLivesAsync GETs the same path and finishLive deletes
     * v1/lives/{liveId}.
     */
    @POST("v1/lives")
    fun openLiveRoomAsync(@Body body: RequestBody): Observable<JsonObject>

    /**
     * readGreetMessageAsync sends the same POST as a suspend call.
     */
    @POST("v3/relation/greet/read")
    fun relationshipReadedAsync(@Body body: RequestBody): Observable<JsonObject>

    /**
     * The read side of switchNotificationStateAsync.
     */
    @GET("v1/users/settings/notification/switch")
    suspend fun fetchNotificationsAsync(): NotificationSettings

    /**
     * joinLiveRoomAsync sends the identical POST and parses into the same LiveJoinTeamResult.
     */
    @POST("/v3/lives/team/guest/{userId}")
    suspend fun joinLiveTeamAsync(@Path("userId") userId: Int, @Body body: RequestBody): LiveJoinTeamResult

    /**
     * handleLevelHideAsync POSTs to this same path to change the value read here.
     */
    @GET("v1/users/settings/level/switch")
    suspend fun fetchLevelSettingsAsync(): LevelSettings

    @POST("v1/users/settings/level/switch")
    suspend fun handleLevelHideAsync(@Body body: RequestBody): JsonObject

    /**
     * getLordanorTag is the j<LordanorTag> form of this same request.
     */
    @GET("/v1/lordanor/comment/label/count")
    suspend fun getLordanorChatTipAsync(@Query("skillId") skillId: String): LordanorTag

    /**
     * A different path from getLordanorChatTipAsync, parsed into LordanorOrderTags.
     */
    @GET("/v1/lordanor/random/comment/label")
    fun getLordanorChatTipByPositionAsync(@Query("skillId") skillId: String): Observable<LordanorOrderTags>

    /**
     * The Long is written in decimal, so the full value reaches the server.
     */
    @GET("v3/anony/chat/session/contents")
    suspend fun getAnonymousContentsAsync(@Query("sessionId") sessionId: String, @Query("localSessionTime") localSessionTime: Long): AnonymousChatContents

    /**
     * cancelAnonymousSessionRequestAsync DELETEs this same path with a type query.
     */
    @POST("v3/anony/chat/request")
    suspend fun requestAnonymousChatAsync(@Body body: RequestBody): JsonObject

    /**
     * Posts to the infinite subpath and returns the raw reply.
     */
    @POST("v3/anony/chat/infinite")
    suspend fun anonymousSendFollowMessageAsync(@Body body: RequestBody): JsonObject


    /**
     * getRelationship sends the same GET as an Observable.
     */
    @GET("v3/relation/{userId}")
    suspend fun getRelationResultAsync(@Path("userId") userId: Int): RelationshipResult

    /**
     * Reads a permission subpath and parses it into RelationshipResult, the same model as the
     * follow calls.
     */
    @GET("v3/relation/follow/{followerId}/permission")
    fun queryFollowPermissionAsync(@Path("followerId") followerId: Int): Observable<RelationshipResult>

    /**
     * No arguments, parsed into Privileges.
     */
    @GET("v3/user/privilege")
    suspend fun getPrivilegesAsync(): Privileges

    /**
     * Combines a path id with a map of Int query values. Each entry is added as key=value after
     * the userId path.
     */
    @GET("v3/user/{userId}/labels")
    suspend fun getOtherLabelsAsync(@Path("userId") userId: Int, @QueryMap params: Map<String, Int>): MainLabel

    /**
     * labels is one String parameter, so any list must already be joined by the caller.
     */
    @GET("v3/user/labels/search")
    suspend fun searchLabelsAsync(@Query("labels") labels: String): UserMateLabelPersonBean

    /**
     * getChatUserProfile sends the same GET as an Observable.
     */
    @GET("v3/user/chat/profile/{userId}")
    suspend fun checkPrivacyAsync(@Path("userId") userId: Int): ChatUserProfile

    /**
     * switchSettingAsync PUTs to this same path.
     */
    @GET("v3/user/settings/invisible/switch")
    suspend fun getInvisibleStateAsync(): OnlineSettings

    /**
     * The map supplies every query value, so paging keys are set by the caller.
     */
    @GET("v3/relation/blocklist")
    suspend fun fetchBlockUserStateAsync(@QueryMap params: Map<String, Any>): BlockUserList

    /**
     * getMomentsAsync is the Observable form of this request.
     */
    @GET("v3/moments/user/{userId}")
    suspend fun getOtherPersonMomentsAsync(@Path("userId") userId: Int, @QueryMap params: Map<String, Any>): MomentsList

    @GET("v3/moments/user/{userId}")
    fun getMomentsAsync(@Path("userId") userId: Int, @QueryMap params: Map<String, Any>): Observable<MomentsList>

    /**
     * Takes no parameters, parsed into RelationshipCount.
     */
    @GET("v3/relation/statistics")
    suspend fun getRelationCountAsync(): RelationshipCount

    /**
     * momentId goes in the query here, not the path.
     */
    @GET("v1/moments/location")
    suspend fun getLatestFriendMomentsAsync(@Query("momentId") momentId: String, @Query("start") start: Int): MomentsList

    /**
     * All query values come from the map.
     */
    @GET("v3/relation/friends/notes")
    suspend fun getUserNotesAsync(@QueryMap params: Map<String, Any>): UserNoteList

    /**
     * setMoveAsync, setMovedAsync and setMoved POST here, and refreshMovedDotStateAsync PUTs. This
     * call reads the list.
     */
    @GET("v3/relation/moved")
    suspend fun getMovedListAsync(@Query("start") start: Int, @Query("limit") limit: Int): MovedUserList

    /**
     * A third declaration of the v3/relation/friends GET, the same request as getFriendListAsync.
     */
    @GET("v3/relation/friends")
    fun refreshFriendListAsync(@QueryMap params: Map<String, Any>): Observable<FriendList>

    /**
     * Reads v3/user/garrotor/permission as a raw JsonObject.
     */
    @GET("v3/user/garrotor/permission")
    fun getAnonymousCallSettingAsync(): Observable<JsonObject>

    /**
     * Mixes a path id with map-supplied query values.
     */
    @GET("v3/user/like/{userId}")
    fun getUserLikeListAsync(@Path("userId") userId: Int, @QueryMap params: Map<String, Any>): Observable<UserLikeList>

    /**
     * The map holds Int values, each converted with toString() into a query parameter.
     */
    @GET("v3/relation/followees")
    fun getFollowListAsync(@QueryMap params: Map<String, Int>): Observable<FolloweeList>

    /**
     * Same shape as getFollowListAsync, on the followers path.
     */
    @GET("v3/relation/followers")
    fun getFollowerListAsync(@QueryMap params: Map<String, Int>): Observable<FollowerList>

    /**
     * isMain, start and mainId are added in that order as decimal query values.
     */
    @GET("/v3/lives")
    suspend fun getLiveListAsync(@Query("isMain") isMain: Int, @Query("start") start: Int, @Query("mainId") mainId: Int): LiveIndexLists

    /**
     * Root-relative, parsed into LiveIndexRankList.
     */
    @GET("/v3/lives/top/rank")
    suspend fun fetchTopLiveListAsync(): LiveIndexRankList

    /**
     * Both values are query Strings, encoded as given, and the path is root-relative.
     */
    @GET("/v3/user/account/recover")
    suspend fun getAccount(@Query("userId") userId: String, @Query("mobile") mobile: String): AccountRecover

    /**
     * Pages with a single start value, like the other /v3/lives feeds.
     */
    @GET("/v3/lives/recreation")
    suspend fun requestLiveRecreationListAsync(@Query("start") start: Int): LiveList

    // live
    /**
     * Monitor settings
     */
    @POST("/v3/lives/volume")
    fun updateMonitorSettingsAsync(@Body body: RequestBody): Observable<LiveMonitorSettings>

    /**
     * Vote
     */
    @POST("/v3/extensions/polls")
    suspend fun castVoteAsync(@Body body: RequestBody): JsonObject

    /**
     * liveId is encoded into the path. castVoteAsync posts to the parent path with a body.
     */
    @GET("/v3/extensions/polls/{liveId}")
    suspend fun fetchLiveVoteDetailAsync(@Path("liveId") liveId: String): LiveVoteDetail

    /**
     * The body carries the duration and the raw reply comes back.
     */
    @POST("/v3/extensions/polls/duration")
    suspend fun setPollsDurationAsync(@Body body: RequestBody): JsonObject

    /**
     *live teams
     */

    /**
     * Create team
     */
    @POST("/v3/lives/team/{liveId}")
    suspend fun createTeamAsync(@Path("liveId") liveId: String, @Body body: RequestBody): LiveOpenTeamResult

    /**
     * The Observable form of joinLiveTeamAsync.
     */
    @POST("/v3/lives/team/guest/{userId}")
    fun joinLiveRoomAsync(@Path("userId") userId: Int, @Body body: RequestBody): Observable<LiveJoinTeamResult>

    /**
     * The Kotlin name seqNumber is sent under the query key seq. The DELETE carries no body.
     */
    @DELETE("/v3/lives/team/{liveId}")
    suspend fun deleteTeamAsync(@Path("liveId") liveId: String, @Query("seq") seqNumber: Int): JsonObject

    /**
     * PUT to the same path createTeamAsync POSTs to.
     */
    @PUT("/v3/lives/team/{liveId}")
    suspend fun updateTeamAsync(@Path("liveId") liveId: String, @Body body: RequestBody): JsonObject

    /**
     * getLiveTeams sends this same GET as an Observable. It uses the plural teams path, unlike the
     * create, update and delete calls.
     */
    @GET("/v3/lives/teams/{liveId}")
    suspend fun getLiveTeamList(@Path("liveId") liveId: String): LiveTeamList

    /**
     * Spy
     */
    @POST("/v3/extensions/spy")
    fun activateSpyAsync(@Body body: RequestBody): Observable<LiveMole>

    /**
     * activateSpyAsync POSTs to this same path and parses into LiveMole. This PUT returns the raw
     * reply.
     */
    @PUT("/v3/extensions/spy")
    fun switchSpyStateAsync(@Body body: RequestBody): Observable<JsonObject>

    /**
     * Background music
     */
    @GET("/v3/extensions/background/musics")
    suspend fun fetchBackgroundsAsync(@Query("start") start: Int, @Query("limit") limit: Int): LiveBGMBean

    /**
     * The reply is parsed straight into the nested LiveLabelList.LiveLabel type.
     */
    @GET("v1/lives/labels/{labelId}/children")
    suspend fun getLiveLabelChildrenAsync(@Path("labelId") labelId: Int): LiveLabelList.LiveLabel

    /**
     * Live room
     */
    @GET("v1/lives/{liveId}")
    suspend fun getLiveDetailInfoAsync(@Path("liveId") liveId: String): LiveInfo

    /**
     * setMovedAsync sends the identical POST and setMoved is the Observable form.
     */
    @POST("v3/relation/moved")
    suspend fun setMoveAsync(@Body body: RequestBody): MovedResult

    /**
     * The same request as setMoveAsync.
     */
    @POST("v3/relation/moved")
    suspend fun setMovedAsync(@Body body: RequestBody): MovedResult

    /**
     * PUT with the caller's body to the attribution path, returning the raw reply.
     */
    @PUT("v3/others/ads/bytedance/attribution")
    suspend fun postActiveAsync(@Body body: RequestBody): JsonObject

    @PUT("v3/relation/moved")
    suspend fun refreshMovedDotStateAsync(): JsonObject

    /**
     * getPersonalData reads v3/user/{userId}, and submitSettingByTypeSolidName POSTs to it.
     */
    @GET("v3/user/{userId}")
    fun getPersonalData(@Path("userId") userId: Int): Observable<UserInfoBasic>

    /**
     * Writes to the path fetchGarrotorSignalAsync reads.
     */
    @POST("v3/garrotor/match/signal")
    suspend fun releaseGarrotorAsync(@Body body: RequestBody): JsonObject

    @PUT("v3/user/settings/invisible/switch")
    suspend fun switchSettingAsync(@Body body: RequestBody): JsonObject

    /**
     * The same request as relationshipReadedAsync.
     */
    @POST("v3/relation/greet/read")
    suspend fun readGreetMessageAsync(@Body body: RequestBody): JsonObject

    /**
     * The body is sent as given, and the raw reply comes back.
     */
    @POST("v3/relation/appeals")
    fun appealAsync(@Body body: RequestBody): Observable<JsonObject>

    /**
     * DELETE on the chat root with no query. deleteSessionAsync and deleteAnonymousSessionsAsync
     * target the sessions path.
     */
    @DELETE("v3/anony/chat")
    suspend fun deleteAnonymousChatAsync(): JsonObject

    /**
     * flushAsync PUTs to this same path with a body.
     */
    @DELETE("v3/relation/followers/{followerId}")
    fun removeFollowerAsync(@Path("followerId") followerId: Int): Observable<JsonObject>

    /**
     * The Observable form of removeBlockedUserAsync.
     */
    @DELETE("v3/relation/block/{userId}")
    fun unBlockUserAsync(@Path("userId") userId: Int): Observable<JsonObject>

    /**
     * deleteMoment sends the same DELETE as an Observable.
     */
    @DELETE("v1/moments/{momentId}")
    suspend fun deleteMomentsAsync(@Path("momentId") momentId: String): JsonObject

    /**
     * With sessionId the DELETE names one session. deleteAnonymousSessionsAsync sends it with no
     * query.
     */
    @DELETE("v3/anony/chat/sessions")
    suspend fun deleteSessionAsync(@Query("sessionId") sessionId: String): JsonObject

    /**
     * Removes what reviseNoteAsync POSTs to the same path.
     */
    @DELETE("v3/relation/friends/{friendId}/note")
    fun removeNoteAsync(@Path("friendId") friendId: Int): Observable<JsonObject>

    /**
     * A DELETE cannot carry a body here, so all inputs go through the query map. appealLabelsAsync
     * POSTs to this path.
     */
    @DELETE("v3/user/labels/appeal")
    suspend fun deleteRecommendLabelAsync(@QueryMap params: Map<String, Any>): JsonObject

    /**
     * The same path as deleteSessionAsync, but with no sessionId parameter.
     */
    @DELETE("v3/anony/chat/sessions")
    suspend fun deleteAnonymousSessionsAsync(): JsonObject


    /**
     * PUT with a body on the path removeFollowerAsync deletes. The reply parses into
     * RelationshipResult.
     */
    @PUT("v3/relation/followers/{followerId}")
    fun flushAsync(@Path("followerId") followerId: Int, @Body body: RequestBody): Observable<RelationshipResult>

    /**
     * Returns the raw JsonObject.
     */
    @GET("v1/users/idcard")
    fun getIdCardStatus(): Observable<JsonObject>

    /**
     * The Observable form of getLabelsByKindAsync.
     */
    @GET("v3/user/labels")
    fun getMainRootLabels(@Query("kind") kind: Int): Observable<MainRootLabelList>

    /**
     * saveUserLabelsAsync sends the same POST as a suspend call.
     */
    @POST("v3/user/{userId}/labels")
    fun updateUserLabels(
        @Path("userId") userId: Int,
        @Body body: RequestBody
    ): Observable<SaveUserLabels>

    /**
     * getKeywordLabelsAsync is the suspend form. content is encoded as one query value.
     */
    @GET("v1/users/keyword")
    fun getKeywordLabels(@Query("content") content: String): Observable<KeywordLabelList>

    @POST("v1/users/keyword")
    fun postUserKeyword(): Observable<JsonObject>

    /**
     * The body is posted unchanged.
     */
    @POST("v1/accounts/settings/mobile/bind")
    fun bindMobile(@Body body: RequestBody): Observable<JsonObject>

    /**
     * A PUT on the order path, like the start, reply, confirm and refund calls.
     */
    @PUT("v1/lordanor/order/cancel")
    fun cancelLordanorOrder(@Body body: RequestBody): Observable<JsonObject>

    /**
     * getHideStatus reads this same path with GET.
     */
    @POST("v3/user/hide")
    fun hideUser(@Body body: RequestBody): Observable<JsonObject>

    /**
     * The Kotlin name id is sent under the query key ownerId.
     */
    @GET("v3/user/hide")
    fun getHideStatus(@Query("ownerId") id: Int): Observable<JsonObject>

    /**
     * Both oauth paths are root-relative.
     */
    @POST("/oauth/touch")
    fun touchOauth(@Body body: RequestBody): Observable<JsonObject>

    /**
     * source is sent as the X-PW-Source header. Because the parameter cannot be null, the header
     * is included on every call.
     */
    @GET("/oauth/me")
    fun getPwUser(@Header("X-PW-Source") source: String): Observable<PWUser>

    /**
     * POST to the same path getPersonalData reads.
     */
    @POST("v3/user/{userId}")
    fun submitSettingByTypeSolidName(@Path("userId") userId: Int, @Body body: RequestBody): Observable<JsonObject>

    /**
     * getUserInfoExtra reads another path into UserInfoExtra. This call reads
     * v3/user/dynamic/{userId}.
     */
    @GET("v3/user/dynamic/{userId}")
    fun getUserInfoDynamic(@Path("userId") userId: Int): Observable<UserInfoDynamic>

    /**
     * Reads the other/profile path into UserInfoExtra.
     */
    @GET("v3/user/other/profile/{userId}")
    fun getUserInfoExtra(@Path("userId") userId: Int): Observable<UserInfoExtra>

    // teenager
    @POST("v3/teenagers/shutdown\t")
    suspend fun requestTeenagerShutdown(@Body body: RequestBody): JsonObject


    /**
     * refundLordanorAsync uses PUT on v1/lordanor/order/refund. This one uses POST on the same
     * path.
     */
    @POST("v1/lordanor/order/refund")
    fun refundLordanorOrder(@Body body: RequestBody): Observable<JsonObject>

    /**
     * chat
     */
    @GET("v1/chat/rp/icons")
    fun getRedEnvelopeIcons(): Observable<RedEnvelopeStyleList>

    /**
     * A GET with userId in the query, returning the raw JsonObject.
     */
    @GET("v1/lordanor/coins/switch")
    fun switchLordanorCoins(@Query("userId") userId: Int): Observable<JsonObject>

    /**
     * postCallSettings writes to this same path.
     */
    @GET("v1/users/settings/call")
    fun getCallSettings(): Observable<JsonObject>

    @POST("v1/users/settings/call")
    fun postCallSettings(@Body body: RequestBody): Observable<JsonObject>

    /**
     * postCoins writes to this same path.
     */
    @GET("v1/lordanor/coins")
    fun getCoins(): Observable<JsonObject>

    @POST("v1/lordanor/coins")
    fun postCoins(@Body body: RequestBody): Observable<JsonObject>

    /**
     * Posts the body and returns the raw JsonObject.
     */
    @POST("v1/users/settings/exchange")
    fun exchangeUserSettings(@Body body: RequestBody): Observable<JsonObject>

    /**
     * skillId is a String and userId an Int, matching the other lordanor calls.
     */
    @GET("v1/lordanor/order/permission")
    fun getOrderPermission(@Query("userId") userId: Int, @Query("skillId") skillId: String): Observable<JsonObject>

    /**
     * userId fills the path, and the reply parses into LordanorSkillDetail.
     */
    @GET("v1/lordanor/{userId}/skills")
    fun getLordanorDetail(@Path("userId") userId: Int): Observable<LordanorSkillDetail>

    /**
     * getIduetCds and getCyroTixSongs take ownerId and iduetId as the same pair of query keys.
     */
    @GET("v1/iduet/cds")
    fun getIduetCds(@Query("ownerId") ownerId: Int, @Query("iduetId") iduetId: Int): Observable<CyroTixHomepageCds>

    /**
     * The same GET as getSearchResultAsync, as an Observable.
     */
    @GET("v1/search")
    fun searchHotLabels(@QueryMap options: Map<String, Any>): Observable<SearchRelationshipResult>

    /**
     * Like resetPassword, login, loginBySns and requestOauthToken, the reply parses into
     * AuthToken.
     */
    @POST("v1/accounts/settings/pwd/forgot")
    fun forgotPassword(@Body body: RequestBody): Observable<AuthToken>

    /**
     * verifyConfirmCode posts to the verify subpath.
     */
    @POST("v1/accounts/sms")
    fun sendSms(@Body body: RequestBody): Observable<JsonObject>

    /**
     * Returns AuthToken rather than a raw reply.
     */
    @POST("v1/accounts/settings/pwd/reset")
    fun resetPassword(@Body body: RequestBody): Observable<AuthToken>

    @POST("v1/accounts/sms/verify")
    fun verifyConfirmCode(@Body body: RequestBody): Observable<JsonObject>

    /**
     * The verify call for this order is AliOrderOrderId.
     */
    @POST("v1/pay/ali/orders")
    fun createAliOrder(@Body body: RequestBody): Observable<JsonObject>

    /**
     * Returns the raw JsonObject.
     */
    @GET("v1/qcloud/token")
    fun getQcloudToken(): Observable<JsonObject>

    @GET("v1/users/tags")
    fun getUserTags(): Observable<JsonObject>
    /**
     * advertise
     */
    @GET("v1/ads")
    fun getAds(@QueryMap options: Map<String, String>): Observable<ADs>

    /**
     * adsId fills the path in decimal, and the body is posted as given.
     */
    @POST("v1/ads/{adsId}/click")
    fun clickAd(@Path("adsId") adsId: Int, @Body body: RequestBody): Observable<JsonObject>

    /**
     * No parameters, raw reply.
     */
    @GET("v1/sys/service")
    fun getService(): Observable<JsonObject>

    @POST("v1/spam")
    fun spam(@Body body: RequestBody): Observable<JsonObject>

    @POST("v1/accounts/captcha")
    fun captcha(@Body body: RequestBody): Observable<JsonObject>

    @POST("v1/accounts/settings")
    fun accountSetting(@Body body: RequestBody): Observable<JsonObject>

    /**
     * roomId is a String encoded into the path. updateChatRoom PUTs to the same path.
     */
    @GET("v1/chatrooms/{roomId}")
    fun getChatRoomInfo(@Path("roomId") roomId: String): Observable<ChatRoomInfo>

    /**
     * The body is posted unchanged.
     */
    @POST("v1/accounts/logout")
    fun logout(@Body body: RequestBody): Observable<JsonObject>

    /**
     * Parsed into ProductList.
     */
    @GET("v1/pay/items")
    fun payItems(): Observable<ProductList>

    /**
     * orderId is encoded into the path.
     */
    @GET("v1/pay/ali/orders/{orderId}/verify")
    fun AliOrderOrderId(@Path("orderId") orderId: String): Observable<JsonObject>

    /**
     * getBalanceAsync reads the same path and parses it into Balance.
     */
    @GET("v1/users/wallet")
    fun wallet(): Observable<JsonObject>

    /**
     * live
     */
    @GET("/v1/live/pk/polling")
    fun fetchLivePkPollingAsync(@QueryMap params: Map<String, Any>): Observable<LivePKInfo>

    /**
     * A relative path, while the polling and invited pk calls next to it are root-relative. With a
     * base-URL prefix they resolve to different places.
     */
    @POST("v1/live/pk/gift/{giftId}/send")
    fun sendLivePkGiftAsync(@Path("giftId") giftId: Int, @Body body: RequestBody): Observable<SendGiftResult>

    /**
     * The map supplies every query value.
     */
    @GET("/v1/live/pk/invited")
    fun retrieveLivePkInvitedAsync(@QueryMap params: Map<String, Any>): Observable<LivePKInviterList>

    /**
     * Root-relative, parsed into LiveRedEnvelopeMaterialList.
     */
    @GET("/v1/live/redpacket/themes")
    fun getRedEnvelopeThemesAsync(): Observable<LiveRedEnvelopeMaterialList>

    /**
     * requestLiveLink POSTs to this path and cancelLiveLink DELETEs it.
     */
    @GET("v1/lives/link/list")
    fun getLiveLinkRequestsAsync(@Query("start") start: Int, @Query("liveId") liveId: String): Observable<LiveRequestLinkList>

    /**
     * A DELETE with only the liveId path.
     */
    @DELETE("v1/lives/{liveId}/guests/link/refuse")
    fun refuseLiveLinkRequestAsync(@Path("liveId") liveId: String): Observable<JsonObject>

    /**
     * addLinkGuestAsync POSTs and removeLinkGuestAsync DELETEs the same liveId and guestId path.
     */
    @GET("v1/lives/{liveId}/guests/{guestId}/link")
    fun getLinkGuestAsync(@Path("liveId") liveId: String, @Path("guestId") guestId: Int): Observable<JsonObject>

    /**
     * Both ids fill the path and the body is posted as given.
     */
    @POST("v1/lives/{liveId}/guests/{guestId}/link")
    fun addLinkGuestAsync(@Path("liveId") liveId: String, @Path("guestId") guestId: Int, @Body body: RequestBody): Observable<JsonObject>

    /**
     * DELETE on the guests collection with no guest id.
     */
    @DELETE("v1/lives/{liveId}/guests")
    fun deleteLinkGuestAsync(@Path("liveId") liveId: String): Observable<JsonObject>

    /**
     * A DELETE has no body here, so any extra inputs go through the map.
     */
    @DELETE("v1/lives/{liveId}/guests/{guestId}/link")
    fun removeLinkGuestAsync(@Path("liveId") liveId: String, @Path("guestId") guestId: Int, @QueryMap params: Map<String, Any>): Observable<JsonObject>

    @POST("v1/live/redpacket/{rpId}")
    fun drawRedEnvelopeAsync(@Path("rpId") rpId: Int): Observable<LiveRedEnvelopeGradResult>

    /**
     * Relative, while getLivePkSearchAsync next to it is root-relative.
     */
    @GET("v1/live/pk/match")
    fun getLivePkMatchAsync(@Query("inviteType") inviteType: Int): Observable<LivePKRandom>

    /**
     * key is encoded as one query value.
     */
    @GET("/v1/live/pk/search")
    fun getLivePkSearchAsync(@Query("key") key: String): Observable<LivePKSearchResult>

    /**
     * cancelLivePkInviteAsync DELETEs and livePkInvitedReplyAsync PUTs the same path.
     */
    @POST("/v1/live/pk/invite")
    fun sendLivePkInviteAsync(@Body body: RequestBody): Observable<JsonObject>

    /**
     * pkId is the only input because the DELETE has no body.
     */
    @DELETE("/v1/live/pk/invite")
    fun cancelLivePkInviteAsync(@Query("pkId") pkId: Int): Observable<JsonObject>

    /**
     * The map supplies every query value.
     */
    @GET("/v1/live/pk/recommend")
    fun getLivePkRecommendAsync(@QueryMap params: Map<String, Any>): Observable<LivePKRecommendList>

    /**
     * PUT on the invite path with the reply in the body.
     */
    @PUT("/v1/live/pk/invite")
    fun livePkInvitedReplyAsync(@Body body: RequestBody): Observable<JsonObject>

    /**
     * v3/lives/{liveId} is a different path from the v1 form read by getLiveDetailInfoAsync,
     * getLiveInfo, recoverLiveAsync and getLiveStatistic, though all four v1 calls and this one
     * parse into LiveInfo or LiveStatistic.
     */
    @GET("v3/lives/{liveId}")
    suspend fun getLiveInfoAsync(@Path("liveId") liveId: String): LiveInfo

    /**
     * getLiveGuestList GETs the same path and also adds owner.
     */
    @GET("v1/lives/{liveId}/guests")
    fun getLiveGuestsAsync(@Path("liveId") liveId: String, @Query("start") start: Int): Observable<LiveGuestList>

    /**
     * Root-relative, parsed into LiveMainLabels.
     */
    @GET("/v3/lives/main/labels")
    suspend fun fetchMainLabelsAsync(): LiveMainLabels

    @GET("/v3/lives/quick/labels")
    suspend fun fetchQuickJoinLabelsAsync(): LiveQuickLabels

    /**
     * getLiveLabels GETs the same path without the type query.
     */
    @GET("v1/lives/labels")
    suspend fun getLiveLabelListAsync(@Query("type") type: Int): LiveLabelList

    /**
     * start is a String here, while most list calls send an Int.
     */
    @GET("/v3/lives/quick/join")
    suspend fun getLiveAllAsync(@Query("mainLabelId") mainLabelId: Int, @Query("start") start: String): LiveQuickJoin

    /**
     * source is added in the query after the two path ids.
     */
    @GET("v1/lives/{liveId}/guests/{guestId}")
    fun getLiveGuestBriefAsync(@Path("liveId") liveId: String, @Path("guestId") guestId: Int, @Query("source") source: Int): Observable<LiveGuestBrief>

    /**
     * removeLiveManagerAsync DELETEs this path and passes extra values through a query map.
     */
    @POST("v1/lives/{liveId}/manager/{guestId}")
    fun addLiveManagerAsync(@Path("liveId") liveId: String, @Path("guestId") guestId: Int, @Body body: RequestBody): Observable<JsonObject>

    @DELETE("v1/lives/{liveId}/manager/{guestId}")
    fun removeLiveManagerAsync(@Path("liveId") liveId: String, @Path("guestId") guestId: Int, @QueryMap params: Map<String, Any>): Observable<JsonObject>

    /**
     * kick, mic and ban each POST a body to a guest subpath. unbanLiveGuestAsync DELETEs the ban
     * path.
     */
    @POST("v1/lives/{liveId}/guests/{guestId}/kick")
    fun kickOutAsync(@Path("liveId") liveId: String, @Path("guestId") guestId: Int, @Body body: RequestBody): Observable<JsonObject>

    @POST("v1/lives/{liveId}/guests/{guestId}/mic")
    fun micAsync(@Path("liveId") liveId: String, @Path("guestId") guestId: Int, @Body body: RequestBody): Observable<JsonObject>

    @POST("v1/lives/{liveId}/guests/{guestId}/ban")
    fun banAsync(@Path("liveId") liveId: String, @Path("guestId") guestId: Int, @Body body: RequestBody): Observable<JsonObject>

    /**
     * Extra inputs go through the map because the DELETE has no body.
     */
    @DELETE("v1/lives/{liveId}/guests/{guestId}/ban")
    fun unbanLiveGuestAsync(@Path("liveId") liveId: String, @Path("guestId") guestId: Int, @QueryMap params: Map<String, Any>): Observable<JsonObject>

    /**
     * moment
     */
    @POST("v1/moments/{momentId}/like")
    suspend fun updateMomentLikeAsync(@Path("momentId") momentId: String): MomentsAttitudeResult

    /**
     * setMomentsDiss sends the same POST as an Observable.
     */
    @POST("v1/moments/{momentId}/diss")
    suspend fun updateMomentDislikeAsync(@Path("momentId") momentId: String, @Body updateObject: RequestBody): MomentsAttitudeResult

    /**
     * The Observable form of unlikeMomentAsync.
     */
    @DELETE("v1/moments/{momentId}/like")
    fun removeMomentLikeAsync(@Path("momentId") momentId: String): Observable<MomentsAttitudeResult>

    /**
     * qiniu
     */
    @GET("v1/fs/tokens")
    fun getQiniuToken(@Query("type") type: Int, @Query("count") count: Int): Observable<QiNiuTokenList>

    /**
     * Gift
     */
    @GET("v1/gifts/material")
    fun getGiftsMaterial(): Observable<GiftMaterialList>

    /**
     * room
     */
    @GET("v1/chatrooms/{roomId}/members")
    fun fetchRoomMembersAsync(@Path("roomId") roomId: String): Observable<ChatRoomMemberList>

    /**
     * The Kotlin name memberId is sent under the key member. deleteChatRoomMembers DELETEs the
     * same path with no query.
     */
    @DELETE("v1/chatrooms/{roomId}/members")
    fun deleteRoomMembersAsync(@Path("roomId") roomId: String, @Query("member") memberId: Int): Observable<JsonObject>

    /**
     * The body is posted as given, and the reply parses into SendRedEnvelopeResult.
     */
    @POST("v1/chatrooms/{roomId}/rp/send")
    fun sendRoomRedEnvelopeAsync(
        @Path("roomId") roomId: String,
        @Body body: RequestBody
    ): Observable<SendRedEnvelopeResult>

    /**
     * Posts the body unchanged and returns the raw reply.
     */
    @POST("v1/chatrooms/msg/callback")
    fun messageCallbackAsync(@Body body: RequestBody): Observable<JsonObject>

    /**
     * updateRoomSetting PUTs to this same path.
     */
    @GET("v1/chatrooms/{roomId}/me")
    fun getRoomSettingAsync(@Path("roomId") roomId: String): Observable<ChatRoomSettings>

    @POST("v1/iduet/invite")
    fun postIduetAsync(@Body body: RequestBody): Observable<JsonObject>

    /**
     * All inputs go through the map because the DELETE has no body.
     */
    @DELETE("v1/iduet/cd")
    fun deleteIduetCd(@QueryMap params: Map<String, Any>): Observable<JsonObject>

    @POST("v1/iduet/cd/song")
    fun addIduetSongAsync(@Body body: RequestBody): Observable<JsonObject>

    /**
     * shareAsync sends the same POST as a suspend call.
     */
    @POST("v1/share")
    fun share(@Body body: RequestBody): Observable<JsonObject>

    @POST("v1/share/video")
    fun shareVideo(@Body body: RequestBody): Observable<JsonObject>

    /**
     * Although its name starts with get, the method sends a POST with the caller's body.
     */
    @POST("v1/installed/apps")
    suspend fun getInstalledApps(@Body body: RequestBody): JsonObject

    /*
     * settings
     */
    @GET("v1/sys/settings/android")
    fun getAndroidSettings(): Observable<JsonObject>

    /**
     * Parsed into AppCommonSettings, while the android and domains settings stay raw JsonObject.
     */
    @GET("v1/sys/settings")
    fun getSysSettings(): Observable<AppCommonSettings>

    @GET("v1/sys/domains")
    fun getDomains(): Observable<JsonObject>

    /**
     * gift
     */
    @GET("v1/gifts")
    fun getGifts(@QueryMap options: Map<String, Int>): Observable<GiftList>

    /**
     * red envelope
     */
    @GET("v1/chat/rp")
    fun getRedEnvelope(
        @Query("rpId") redEnvelopeId: Int,
        @Query("roomId") roomId: String?
    ): Observable<RedEnvelopeDetail>

    @PUT("v1/chat/rp/receive/{rpId}")
    fun receiveRedEnvelope(@Path("rpId") rpId: Int): Observable<ReceiveRedEnvelopeResult>

    /**
     * The Kotlin name remoteId fills the receiverId placeholder.
     */
    @POST("v1/chat/rp/send/{receiverId}")
    fun sendRedEnvelope(
        @Path("receiverId") remoteId: Int,
        @Body options: RequestBody
    ): Observable<SendRedEnvelopeResult>

    /**
     * Each Int value in the map becomes a query parameter.
     */
    @GET("v1/users/chatrooms")
    fun getChatrooms(@QueryMap options: Map<String, Int>): Observable<ChatRoomList>

    /**
     * The body is posted unchanged.
     */
    @POST("v1/users/settings/push/bind")
    fun bindPush(@Body options: RequestBody): Observable<JsonObject>

    /**
     * live
     */
    @DELETE("v1/lives/{liveId}")
    fun finishLive(@Path("liveId") liveId: String): Observable<JsonObject>

    /**
     * music/see
     */
    @GET("v1/iduet/{userId}")
    fun getCyroTix(@Path("userId") userId: Int, @Query("type") type: Int): Observable<CyroTixHomepageList>

    /**
     * remoteId fills the userId placeholder. getCyroTix GETs the same path.
     */
    @POST("v1/iduet/{userId}")
    fun setCyroTix(@Path("userId") remoteId: Int, @Body body: RequestBody): Observable<JsonObject>

    @GET("v1/iduet/cd/songs")
    fun getCyroTixSongs(
        @Query("ownerId") ownerId: Int,
        @Query("iduetId") iduetId: Int,
        @Query("cdId") cdId: String?,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): Observable<CyroTixSongList>

    /**
     * deleteIduetCd DELETEs this same path.
     */
    @POST("v1/iduet/cd")
    fun addIduetCd(@Body options: RequestBody): Observable<JsonObject>

    /**
     * Both ids fill the path, and the PUT has no body, so an empty body is sent.
     */
    @PUT("v1/chatrooms/{roomId}/rp/receive/{rpId}")
    fun receiveRoomRedEnvelope(@Path("roomId") roomId: String, @Path("rpId") rpId: Int): Observable<ReceiveRedEnvelopeResult>

    @GET("v1/accounts/getcaptcha")
    fun getCaptcha(): Observable<JsonObject>

    /**
     * orderId is encoded into the path.
     */
    @GET("v1/pay/wechat/orders/{orderId}/verify")
    fun getOrderVerification(@Path("orderId") orderId: String): Observable<JsonObject>

    /**
     * A PUT with the caller's body to the ads path, returning the raw reply.
     */
    @PUT("v1/ads/bilibili/app")
    suspend fun reportBilibiliAdsState(@Body body: RequestBody): JsonObject

    /**
     * The same request as updateMomentDislikeAsync.
     */
    @POST("v1/moments/{momentId}/diss")
    fun setMomentsDiss(
        @Path("momentId") momentId: String,
        @Body body: RequestBody
    ): Observable<MomentsAttitudeResult>

    /**
     * The same path as getLiveLabelListAsync, but without the type query.
     */
    @GET("v1/lives/labels")
    fun getLiveLabels(): Observable<LiveLabelList>

    /**
     * getLiveSettingsAsync and getLiveSettings read this same path.
     */
    @POST("v1/lives/settings")
    fun setLiveSettingsAsync(@Body body: RequestBody): Observable<JsonObject>

    /**
     * moments
     */
    @GET("v1/moments/{momentId}/comments")
    fun getMomentCommentsAsync(@Path("momentId") momentId: String, @QueryMap params: Map<String, Any>): Observable<MomentsCommentList>

    /**
     * call
     */
    @GET("/v3/annoycall/index")
    suspend fun openCallAsync(): JsonObject

    /**
     * Parsed into GarrotorSettings.
     */
    @GET("v1/sys/settings/garrotor")
    fun getGarrotorSettings(): Observable<GarrotorSettings>

    @POST("v1/accounts/sns/rebind")
    fun rebindSns(@Body body: RequestBody): Observable<JsonObject>

    /**
     * POST creates a room and parses into ChatRoomCreateResult.
     */
    @POST("v1/chatrooms")
    fun createChatRoom(@Body body: RequestBody): Observable<ChatRoomCreateResult>

    /**
     * getLiveNotice GETs this same root-relative path.
     */
    @POST("/v1/lives/notice")
    fun postLiveNotice(@Body body: RequestBody): Observable<JsonObject>

    /**
     * The reply parses into AuthToken.
     */
    @POST("v1/accounts/login")
    fun login(@Body body: RequestBody): Observable<AuthToken>

    /**
     * POST to the path getLiveLiveLinkRequestsAsync reads with GET.
     */
    @POST("v1/lives/link/list")
    fun requestLiveLink(@Body body: RequestBody): Observable<JsonObject>

    /**
     * Root-relative, and the reply parses into AuthToken.
     */
    @POST("/v3/accounts/oauth/token")
    fun requestOauthToken(@Body body: RequestBody): Observable<AuthToken>

    @POST("v1/lives/{liveId}/guests")
    fun joinLive(@Path("liveId") liveId: String): Observable<LiveGuest>

    /**
     * A Boolean query is written as true or false, so owner = true adds owner=true.
     */
    @GET("v1/lives/{liveId}/guests")
    fun getLiveGuestList(@Path("liveId") liveId: String, @Query("start") start: Int, @Query("owner") owner: Boolean): Observable<LiveGuestList>

    /**
     * Both ids are encoded into their placeholders.
     */
    @POST("v1/moments/{momentId}/comments/{commentId}/diss")
    fun dissMomentComment(@Path("momentId") momentId: String, @Path("commentId") commentId: String, @Body body: RequestBody): Observable<MomentsAttitudeResult>

    @POST("v1/chatrooms/{roomId}/members")
    fun addRoomMembers(@Path("roomId") roomId: String, @Body body: RequestBody): Observable<JsonObject>

    @POST("v1/lordanor/{userId}/skill/visitor")
    fun visitLordanorSkill(@Path("userId") userId: Int): Observable<JsonObject>

    @POST("v3/relation/friends/{friendId}/settings")
    fun updateFriendSettings(@Path("friendId") friendId: Int, @Body body: RequestBody): Observable<JsonObject>

    /**
     * The same path as getLiveInfo, with source added and parsed into LiveStatistic.
     */
    @GET("v1/lives/{liveId}")
    fun getLiveStatistic(@Path("liveId") liveId: String, @Query("source") source: Int): Observable<LiveStatistic>

    /**
     * The Kotlin name teamId is sent under the key team_id.
     */
    @DELETE("v1/lives/link/list")
    fun cancelLiveLink(@Query("liveId") liveId: String, @Query("team_id") teamId: String): Observable<JsonObject>

    /**
     * PUT to the path getChatRoomInfo reads.
     */
    @PUT("v1/chatrooms/{roomId}")
    fun updateChatRoom(@Path("roomId") roomId: String, @Body body: RequestBody): Observable<JsonObject>

    @POST("v1/accounts/login/sns")
    fun loginBySns(@Body body: RequestBody): Observable<AuthToken>

    /**
     * The same request as getRelationResultAsync.
     */
    @GET("v3/relation/{userId}")
    fun getRelationship(@Path("userId") userId: Int): Observable<RelationshipResult>

    /**
     * reasonId is sent as a query value because the DELETE has no body.
     */
    @DELETE("v3/relation/friends/{friendId}")
    fun deleteFriend(@Path("friendId") friendId: Int, @Query("reasonId") reasonId: Int): Observable<JsonObject>

    @POST("v1/moments/{momentId}/comments/{commentId}/like")
    fun likeMomentComment(@Path("momentId") momentId: String, @Path("commentId") commentId: String): Observable<MomentsAttitudeResult>

    /**
     * deleteBanWords DELETEs this path with the words in one query string.
     */
    @POST("v1/lives/{liveId}/banwords")
    fun addBanWords(@Path("liveId") liveId: String, @Body body: RequestBody): Observable<JsonObject>

    @POST("v3/user/{userId}/labels")
    suspend fun saveUserLabelsAsync(@Path("userId") userId: Int, @Body body: RequestBody): SaveUserLabels

    /**
     * The same path as getLiveDetailInfoAsync, with recover added as a query value.
     */
    @GET("v1/lives/{liveId}")
    suspend fun recoverLiveAsync(@Path("liveId") liveId: String, @Query("recover") recover: Int): LiveInfo

    /**
     * isMatch is an Int query value.
     */
    @GET("v3/relation/call/{userId}/permission")
    fun getCallPermission(@Path("userId") userId: Int, @Query("isMatch") isMatch: Int): Observable<JsonObject>

    /**
     * sendLiveRedEnvelope POSTs to this same root-relative path.
     */
    @GET("/v1/live/redpacket")
    fun getLiveRedEnvelope(@Query("liveId") liveId: String): Observable<LiveRedEnvelope>

    /**
     * A POST with two path ids and no body, so an empty body is sent.
     */
    @POST("v1/lives/{liveId}/voice/categories/{categoryId}")
    fun setLiveVoiceCategory(@Path("liveId") liveId: String, @Path("categoryId") categoryId: Int): Observable<JsonObject>

    /**
     * banWords is one String, so joining several words is up to the caller.
     */
    @DELETE("v1/lives/{liveId}/banwords")
    fun deleteBanWords(@Path("liveId") liveId: String, @Query("banWords") banWords: String): Observable<JsonObject>

    /**
     * Pages the likers with start.
     */
    @GET("v1/moments/{momentId}/likers")
    suspend fun getMomentLikersAsync(@Path("momentId") momentId: String, @Query("start") start: Int): MomentsLikers

    /**
     * All query values come from the map.
     */
    @GET("v1/moments")
    suspend fun getMomentListAsync(@QueryMap params: Map<String, Any>): MomentsList

    @GET("v1/moments/{momentId}")
    fun getMoment(@Path("momentId") momentId: String): Observable<Moment>

    /**
     * Both ids fill the path.
     */
    @DELETE("v1/moments/{momentId}/comments/{commentId}")
    fun deleteMomentComment(@Path("momentId") momentId: String, @Path("commentId") commentId: String): Observable<JsonObject>

    /**
     * skillId is a String placed in the path.
     */
    @POST("v1/lordanor/skill/{skillId}/comment")
    fun commentLordanorSkill(@Path("skillId") skillId: String, @Body body: RequestBody): Observable<JsonObject>

    @POST("/v1/live/redpacket")
    fun sendLiveRedEnvelope(@Body body: RequestBody): Observable<LiveRedEnvelopeSendResult>

    /**
     * Each Int entry in the map becomes a query parameter.
     */
    @GET("v1/lives")
    suspend fun getLivesAsync(@QueryMap params: Map<String, Int>): LiveList

    /**
     * giftId fills the path in decimal.
     */
    @POST("v1/gifts/{giftId}/send")
    fun sendGift(@Path("giftId") giftId: Int, @Body body: RequestBody): Observable<SendGiftResult>

    @DELETE("v1/chatrooms/{roomId}/members")
    fun deleteChatRoomMembers(@Path("roomId") roomId: String): Observable<JsonObject>

    /**
     * ownerGender is an Int query value.
     */
    @GET("v1/lives/{liveId}/voice/categories")
    fun getLiveVoiceCategories(@Path("liveId") liveId: String, @Query("ownerGender") ownerGender: Int): Observable<LiveCategoryList>

    /**
     * The reply parses into MomentsComment.
     */
    @POST("v1/moments/{momentId}/comments")
    fun postMomentComment(@Path("momentId") momentId: String, @Body body: RequestBody): Observable<MomentsComment>

    @POST("v3/relation/block/{userId}")
    fun blockUser(@Path("userId") userId: Int): Observable<RelationshipResult>

    @PUT("v1/chatrooms/{roomId}/me")
    fun updateRoomSetting(@Path("roomId") roomId: String, @Body body: RequestBody): Observable<JsonObject>

    @GET("v1/sys/settings/version")
    fun getUpdateInfo(): Observable<UpdateInfo>

    /**
     * The Observable form of getLiveTeamList.
     */
    @GET("/v3/lives/teams/{liveId}")
    fun getLiveTeams(@Path("liveId") liveId: String): Observable<LiveTeamList>

    /**
     * The Observable form of setMoveAsync.
     */
    @POST("v3/relation/moved")
    fun setMoved(@Body body: RequestBody): Observable<MovedResult>

    /**
     * The suspend form of getKeywordLabels.
     */
    @GET("v1/users/keyword")
    suspend fun getKeywordLabelsAsync(@Query("content") content: String): KeywordLabelList

    /**
     * The same request as share.
     */
    @POST("v1/share")
    suspend fun shareAsync(@Body body: RequestBody): JsonObject

    /**
     * A POST with no body, so an empty body is sent.
     */
    @POST("v3/user/like/{userId}")
    fun likeUser(@Path("userId") userId: Int): Observable<JsonObject>

    @POST("v1/pay/wechat/orders")
    fun createWechatOrder(@Body body: RequestBody): Observable<JsonObject>

    /**
     * finishLive sends the same DELETE as an Observable.
     */
    @DELETE("v1/lives/{liveId}")
    suspend fun finishLiveAsync(@Path("liveId") liveId: String): JsonObject

    /**
     * likeMoment sends the same POST as an Observable.
     */
    @POST("v1/moments/{momentId}/like")
    suspend fun likeMomentAsync(@Path("momentId") momentId: String): MomentsAttitudeResult

    @GET("v1/sys/settings/auth")
    fun getAuthSettings(): Observable<AppCommonAuthSettings>

    /**
     * patchVersion is sent in decimal.
     */
    @GET("v1/sys/android/hotfix")
    fun getHotfix(@Query("patchVersion") patchVersion: Int): Observable<Hotfix>

    /**
     * All query values come from the map.
     */
    @GET("v3/relation/greets")
    fun getGreetMessages(@QueryMap params: Map<String, Any>): Observable<GreetMessage>

    /**
     * The suspend form of getLiveSettings.
     */
    @GET("v1/lives/settings")
    suspend fun getLiveSettingsAsync(): LiveSettings

    @GET("v3/user/chat/profile/{userId}")
    fun getChatUserProfile(@Path("userId") userId: Int): Observable<ChatUserProfile>

    /**
     * userId fills the path, parsed into LordanorHomepage.
     */
    @GET("v1/lordanor/{userId}")
    fun getLordanorHomepage(@Path("userId") userId: Int): Observable<LordanorHomepage>

    @POST("v1/moments/{momentId}/like")
    fun likeMoment(@Path("momentId") momentId: String): Observable<MomentsAttitudeResult>

    /**
     * liveFollowRoomsBrief GETs the same path and adds isBrief.
     */
    @GET("v3/lives/follow")
    fun getFollowedLives(@Query("start") start: Int): Observable<LiveList>

    /**
     * The reply parses into LordanorSubmitOrderResult.
     */
    @POST("v1/lordanor/order")
    fun submitLordanorOrder(@Body body: RequestBody): Observable<LordanorSubmitOrderResult>

    /**
     * DELETE on the path followUserAsync POSTs to.
     */
    @DELETE("v3/relation/follow/{followerId}")
    fun unfollowUser(@Path("followerId") followerId: Int): Observable<RelationshipResult>

    /**
     * The Observable form of getLordanorChatTipAsync.
     */
    @GET("/v1/lordanor/comment/label/count")
    fun getLordanorTag(@Query("skillId") skillId: String): Observable<LordanorTag>

    /**
     * Posts to the path deleteRecommendLabelAsync DELETEs.
     */
    @POST("v3/user/labels/appeal")
    suspend fun appealLabelsAsync(@Body body: RequestBody): JsonObject

    /**
     * Kotlin callers that leave out the argument send isBrief=1. That is what separates this call
     * from getFollowedLives on the same path.
     */
    @GET("v3/lives/follow")
    fun liveFollowRoomsBrief(@Query("isBrief") isBrief: Int = 1): Observable<LiveFollowBriefList>

    /**
     * The Observable form of getLiveDetailInfoAsync.
     */
    @GET("v1/lives/{liveId}")
    fun getLiveInfo(@Path("liveId") liveId: String): Observable<LiveInfo>

    @GET("v1/lives/settings")
    fun getLiveSettings(): Observable<LiveSettings>

    /**
     * liveId goes in the query here.
     */
    @GET("v1/lives/recommends")
    fun getRecommendLives(@Query("liveId") liveId: String): Observable<LiveList>

    /**
     * liveOwnerId is sent in decimal.
     */
    @GET("/v1/lives/notice")
    fun getLiveNotice(@Query("liveOwnerId") liveOwnerId: Int): Observable<JsonObject>

    @DELETE("v1/moments/{momentId}")
    fun deleteMoment(@Path("momentId") momentId: String): Observable<JsonObject>

    /**
     * Writes to the path fetchUserEffectsAsync reads.
     */
    @POST("/v3/lives/user/effects")
    suspend fun postUserEffectsAsync(@Body body: RequestBody): JsonObject

    /**
     * Reads the sketch subpath into the same model as getSkillCommentsAsync.
     */
    @GET("v1/lordanor/skill/{skillId}/comment/sketch")
    fun getSkillCommentSketch(@Path("skillId") skillId: String): Observable<LordanorSkillComment>

    /**
     * The same path as wallet, parsed into Balance instead of a raw JsonObject.
     */
    @GET("v1/users/wallet")
    suspend fun getBalanceAsync(): Balance

    /** The signature that logs the current user in to the IM service. */
    @GET("v1/im/sig")
    fun getImSig(): Observable<JsonObject>
}
