/*
 * Sends the app's analytics events to the Sensors Data SDK. initSensors starts the SDK and
 * registers properties that the SDK adds to later events. Each track method then builds a
 * JSONObject of properties and passes it, under a fixed event name, to the shared SDK instance,
 * which it fetches through AppContextHolder.context() on every call. The SDK is started only in
 * initSensors, so every track call relies on that having run. Shared state is small:
 * anonyChatState gates the anonymous chat event, and one-shot flags in AppSettings let each
 * permission event fire only while its flag is true. Several methods share one event name and
 * differ only by an operation property.
 */
package app.match.type

import android.content.Context
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import app.callstate.AppContextHolder
import app.callstate.AppConfig
import app.settings.AppSettings
import me.zennerel.model.data.live.LiveInfo
import org.json.JSONException
import org.json.JSONObject

object SensorsTracker {
    /**
     * Returns the object itself, giving callers an instance-style accessor to the singleton.
     */
    val instance: SensorsTracker get() = this

    //为1时才上报匿名聊天的打点
    var anonyChatState = 0

    //通用打点，properties为JSON字符串，为空时上报空属性
    fun trackEvent(eventName: String?, properties: String?) {
        // A null or empty event name sends nothing at all.
        if (!eventName.isNullOrEmpty()) {
            try {
                // Malformed JSON makes the JSONObject constructor throw JSONException, which is
                // caught below, so the event is dropped rather than sent with partial properties.
                // Null or empty properties send an empty object; for example, the text {"a":1}
                // sends property a with value 1.
                val obj = if (!properties.isNullOrEmpty()) JSONObject(properties) else JSONObject()
                // Only JSONException is caught around this call, so anything else thrown while
                // tracking reaches the caller.
                SensorsDataAPI.sharedInstance(AppContextHolder.context()).track(eventName, obj)
            } catch (e: JSONException) {

            }
        }
    }

    /**
     * Sends the event with no properties; the parameterless click methods that follow have the
     * same shape and differ only in event name.
     */
    fun trackPasswordNextClick() {
        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track(
            "clickPasswordNext",
            JSONObject()
        )
    }

    fun trackPasswordLoginClick() {
        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track(
            "clickPasswordLogin",
            JSONObject()
        )
    }

    fun trackPhoneNumLoginClick() {
        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track(
            "clickPhoneNumLogin",
            JSONObject()
        )
    }

    fun trackAuthCodeNextClick() {
        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track(
            "clickAuthCodeNext",
            JSONObject()
        )
    }

    fun trackGroupTabClick() {
        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track(
            "clickGroupTab",
            JSONObject()
        )
    }

    fun trackLikeTabClick() {
        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track(
            "clickLikeTab",
            JSONObject()
        )
    }

    fun trackFriendTabClick() {
        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track(
            "clickFriendTab",
            JSONObject()
        )
    }

    fun trackLikedTabClick() {
        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track(
            "clickLikedTab",
            JSONObject()
        )
    }

    fun trackMessageTabClick() {
        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track(
            "clickMessageTab",
            JSONObject()
        )
    }

    fun trackFeedTabClick() {
        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track(
            "clickFeedTab",
            JSONObject()
        )
    }

    fun trackRegisterButtonClick() {
        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track(
            "clickRegisterButton",
            JSONObject()
        )
    }

    /**
     * 初始化神策数据
     */
    fun initSensors(
        applicationContext: Context,
        isRelease: Boolean,
        subPlatform: String?,
        flavor: String,
        buildCode: Int
    ) {

        // Reused by the super property block and then by the install block; each block assigns a
        // fresh object before putting keys into it.
        var jsonObject: JSONObject

        //神策数据后台的地址
        val SA_SERVER_URL =
            if (isRelease) "https://203.0.113.34:8106/sa?project=production"
            else
                "https://203.0.113.34:8106/sa?project=sensor_test_data"


        //全埋点事件类型：oppo渠道为15，其他渠道为3
        val mAutoTrackEventType: Int
        // The auto-track event type is picked by an exact match on the flavor string: that one
        // flavor gets 15 and every other flavor gets 3.
        if (flavor == "oppo") {
            mAutoTrackEventType = 15
        } else {
            mAutoTrackEventType = 3
        }

        // Startup failures are swallowed, and the super property and install steps below still run
        // afterwards.
        try {
            //初始化神策数据
            val saConfigOptions = SAConfigOptions(SA_SERVER_URL)
            // Each setter returns the options object, so the JS bridge and log switches chain onto
            // the same config before it is passed to the SDK.
            saConfigOptions.setAutoTrackEventType(mAutoTrackEventType)
                .enableJavaScriptBridge(false)            //是否打开JS打点
                .enableLog(false)                      //是否打开神策的日志记录
            // Runs before the no-argument sharedInstance() call below, which takes no context and
            // so depends on an instance that has already been started.
            SensorsDataAPI.startWithConfigOptions(applicationContext, saConfigOptions)
        } catch (e: Exception) {

        }


        //向神策数据注册 设备通用使用的属性
        try {
            // The SDK attaches super properties to every later event, so channel, sub platform and
            // build code are not added in the individual track methods.
            jsonObject = JSONObject()
            jsonObject.put("app_channel", flavor)
            // Under org.json semantics, putting a null value removes the key, so a null
            // subPlatform leaves sub_platform out of every event.
            jsonObject.put("sub_platform", subPlatform)
            jsonObject.put("build_code", buildCode)
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject)
        } catch (e: JSONException) {

        }

        try {
            jsonObject = JSONObject()
            // The backslash escapes Kotlin's string template, so the key is the literal text
            // $utm_source and its value is the flavor.
            jsonObject.put("\$utm_source", flavor)
            // Reports the install under the name AppInstall. A JSONException from the put above
            // skips this call.
            SensorsDataAPI.sharedInstance(applicationContext).trackInstallation("AppInstall", jsonObject)
        } catch (e: JSONException) {

        }
    }

    fun loginUser(userId: String) {
        // Passes userId to the SDK's login, so later events carry that ID; onLogout below calls
        // the SDK's logout.
        SensorsDataAPI.sharedInstance(AppContextHolder.context()).login(userId)
    }

    fun onLogout() {
        SensorsDataAPI.sharedInstance(AppContextHolder.context()).logout()
    }

    //点击授权码
    fun trackAuthCodeClick(
        source: String?
    ) {
        val obj = JSONObject()
        // org.json removes a key whose value is null, so a null source sends the event without a
        // source property. The same applies to every nullable value put into the objects in this
        // file.
        obj.put("source", source)

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("clickAuthCode", obj)
    }

    //点击绑定手机号确认
    fun trackBindPhoneConfirm(
        phoneAuthcode: String?
    ) {
        val obj = JSONObject()
        obj.put("phone_authcode", phoneAuthcode)

        SensorsDataAPI.sharedInstance(AppContextHolder.context())
            .track("clickBindPhoneConfirm", obj)
    }

    //点击引导完善信息下一步
    fun trackProfileNextClick(
        authType: String
    ) {
        val obj = JSONObject()
        // The auth type is reported under the key source here, not under auth_type as in the open
        // ID methods.
        obj.put("source", authType)

        SensorsDataAPI.sharedInstance(AppContextHolder.context())
            .track("clickProfileNext", obj)
    }

    //绑定手机号下一步
    fun trackBindPhoneNext(
        phone: String?
    ) {
        val obj = JSONObject()
        obj.put("phone", phone)

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("clickBindPhoneNext", obj)
    }

    //获取本地通知权限
    fun trackPushPermission(
        permission_operation: Boolean, source: String?
    ) {
        // One-shot gate: the flag is cleared before the event is built, so later calls send
        // nothing until the flag is set back to true. The other permission methods follow the same
        // pattern, each with its own flag.
        if (AppSettings.permissionTrackNotification) {
            AppSettings.permissionTrackNotification = false
            val obj = JSONObject()
            obj.put("permission_operation", permission_operation)
            obj.put("source", source)

            SensorsDataAPI.sharedInstance(AppContextHolder.context())
                .track("obtainPushPermission", obj)
        }
    }

    //获取悬浮窗权限
    fun trackFloatingWindowPermission(
        permission_operation: Boolean, source: String?
    ) {
        // Each permission has a separate AppSettings flag, so reporting one permission never
        // suppresses another.
        if (AppSettings.permissionTrackAlertWindow) {
            AppSettings.permissionTrackAlertWindow = false
            val obj = JSONObject()
            obj.put("permission_operation", permission_operation)
            obj.put("source", source)

            SensorsDataAPI.sharedInstance(AppContextHolder.context())
                .track("obtainFloatingWindowPermission", obj)
        }
    }

    //获取电话权限
    fun trackPhonePermission(
        permission_operation: Boolean, source: String?
    ) {
        if (AppSettings.permissionTrackPhoneState) {
            AppSettings.permissionTrackPhoneState = false
            val obj = JSONObject()
            obj.put("permission_operation", permission_operation)
            obj.put("source", source)

            SensorsDataAPI.sharedInstance(AppContextHolder.context())
                .track("obtainPhonePermission", obj)
        }
    }

    //获取定位权限
    fun trackLocationPermission(
        permission_operation: Boolean, source: String?
    ) {
        if (AppSettings.permissionTrackLocation) {
            AppSettings.permissionTrackLocation = false
            val obj = JSONObject()
            obj.put("permission_operation", permission_operation)
            obj.put("source", source)

            SensorsDataAPI.sharedInstance(AppContextHolder.context())
                .track("obtainLocationPermission", obj)
        }
    }

    //获取摄像头权限
    fun trackCameraPermission(
        permission_operation: Boolean, source: String?
    ) {
        if (AppSettings.permissionTrackCamera) {
            AppSettings.permissionTrackCamera = false
            val obj = JSONObject()
            obj.put("permission_operation", permission_operation)
            obj.put("source", source)

            SensorsDataAPI.sharedInstance(AppContextHolder.context())
                .track("obtainCameraPermission", obj)
        }
    }

    //获取录音权限
    fun trackMicrophonePermission(
        permission_operation: Boolean, source: String?
    ) {
        if (AppSettings.permissionTrackRecord) {
            AppSettings.permissionTrackRecord = false
            val obj = JSONObject()
            obj.put("permission_operation", permission_operation)
            obj.put("source", source)

            SensorsDataAPI.sharedInstance(AppContextHolder.context())
                .track("obtainMicrophonePermission", obj)
        }
    }

    //获取存储写入权限
    fun trackWriteInPermission(
        permission_operation: Boolean, source: String?
    ) {
        if (AppSettings.permissionTrackStorage) {
            AppSettings.permissionTrackStorage = false
            val obj = JSONObject()
            obj.put("permission_operation", permission_operation)
            obj.put("source", source)

            SensorsDataAPI.sharedInstance(AppContextHolder.context())
                .track("obtainWriteInPermission", obj)
        }
    }

    //点击第三方授权登录
    fun trackOpenIdAuthClick(
        authType: String
    ) {
        val obj = JSONObject()
        obj.put("auth_type", authType)
        // Adds the device ID from AppConfig, as do the other open ID methods below.
        obj.put("pw_device_id", AppConfig.deviceId())

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("clickOpenIdAuth", obj)
    }

    //第三方授权登录结果
    fun trackOpenIdAuthResult(
        authType: String, is_ok: Boolean, error_code: Int, error_msg: String?
    ) {
        val obj = JSONObject()
        obj.put("auth_type", authType)
        obj.put("is_ok", is_ok)
        obj.put("error_code", error_code)
        obj.put("error_msg", error_msg)
        obj.put("pw_device_id", AppConfig.deviceId())

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("openIdAuthResult", obj)
    }

    //第三方授权结果换取账号ID登录，error_msg最多保留1000个字符
    fun trackOpenIdToken2PwIDResult(
        authType: String,
        is_newer: Boolean,
        is_ok: Boolean,
        error_code: Int,
        error_msg: String?
    ) {
        val obj = JSONObject()
        obj.put("auth_type", authType)
        obj.put("is_ok", is_ok)
        obj.put("error_code", error_code)
        // Elvis binds tighter than >, so a null message counts as length 0. For example, a
        // 1500-character message is cut to its first 1000 characters, while a 1000-character
        // message is sent whole.
        if (error_msg?.length ?: 0 > 1000) {
            obj.put("error_msg", error_msg?.substring(0, 1000))
        } else {
            // A null message leaves error_msg out of the event.
            obj.put("error_msg", error_msg)
        }
        obj.put("is_newer", is_newer)
        obj.put("pw_device_id", AppConfig.deviceId())

        SensorsDataAPI.sharedInstance(AppContextHolder.context())
            .track("openIdToken2PwID", obj)
    }

    //调用第三方授权登录按钮
    fun trackOpenIdTokenFun(
        authType: String
    ) {
        val obj = JSONObject()
        obj.put("auth_type", authType)
        obj.put("pw_device_id", AppConfig.deviceId())

        SensorsDataAPI.sharedInstance(AppContextHolder.context())
            .track("openIdToken2PwIDFun", obj)
    }

    //手机号登录获取token
    fun trackPhoneNumLoginResult(
        is_support: Boolean, login_token: String?, code: Int, msg: String?
    ) {
        val obj = JSONObject()
        obj.put("is_support", is_support)
        obj.put("code", code)
        obj.put("msg", msg)

        SensorsDataAPI.sharedInstance(AppContextHolder.context())
            .track("phoneNumLoginResult", obj)
    }

    //手机号登录结果转为账号ID
    fun trackPhoneNumLogin2PwID(
        is_newer: Boolean
    ) {
        val obj = JSONObject()
        obj.put("is_newer", is_newer)

        SensorsDataAPI.sharedInstance(AppContextHolder.context())
            .track("phoneNumLogin2PwID", obj)
    }

    //手机号登录结果
    fun trackTelephoneLoginResult(
        is_newer: Boolean, phone: String?
    ) {
        val obj = JSONObject()
        obj.put("is_newer", is_newer)
        obj.put("phone", phone)

        SensorsDataAPI.sharedInstance(AppContextHolder.context())
            .track("telephoneLoginResult", obj)
    }

    //点击手机号登录
    fun trackTelephoneLoginClick(
        phone_authcode: String?
    ) {
        val obj = JSONObject()
        obj.put("phone_authcode", phone_authcode)

        SensorsDataAPI.sharedInstance(AppContextHolder.context())
            .track("clickTelephoneLogin", obj)
    }

    //signupFinishBack
    fun trackSignupFinishBack(
        code: Int, msg: String?
    ) {
        val obj = JSONObject()
        obj.put("code", code)
        obj.put("msg", msg)

        SensorsDataAPI.sharedInstance(AppContextHolder.context())
            .track("signupFinishBack", obj)
    }

    //feed详情页查看点赞列表
    fun trackFeedLikeListCheck(
        feed_uid: Int, feed_id: String?, source: String
    ) {
        val obj = JSONObject()
        obj.put("feed_uid", feed_uid)
        obj.put("feed_id", feed_id)
        // Shares the feedInteraction event with the view, reply and general interaction methods;
        // the operation value is what tells them apart.
        obj.put("operation", "check_like_list") //feed动态交互类型
        obj.put("operation_page", source) //操作发生的页面

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("feedInteraction", obj)
    }

    //搜索
    fun trackSearch(
        keyWord: Any?, hasResult: Boolean, limitation: String
    ) {
        // keyWord is typed Any?, so whatever the caller passes goes to put(String, Object) as
        // given.
        val `object` = JSONObject()
        `object`.put("key_word", keyWord)
        `object`.put("has_result", hasResult)
        `object`.put("limitation", limitation)

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("search", `object`)
    }

    //推送状态，1表示开，0表示关
    fun trackPushState(
        state: Boolean
    ) {
        val obj = JSONObject()
        // Sent as an int, not a boolean: true becomes 1 and false becomes 0.
        obj.put("state", if (state) 1 else 0)

        val sharedInstance = SensorsDataAPI.sharedInstance(AppContextHolder.context())
        // The safe call skips tracking if sharedInstance returns null.
        sharedInstance?.track("pushState", obj)
    }

    //删除动态消息通知框
    fun trackDeleteFeedMessageBox(
        msgNum: Long, boxText: String?
    ) {
        val `object` = JSONObject()
        `object`.put("msg_num", msgNum)
        `object`.put("box_text", boxText)

        SensorsDataAPI.sharedInstance(AppContextHolder.context())
            .track("deleteFeedMessageBox", `object`)
    }

    //匹配失败，记录匹配的起止时间和时长，以及是否中途离开匹配池
    fun trackWildCallFail(
        matchDuration: Long, startTimeStamp: String, endTimeStamp: String, isLeftMatchPool: Int
    ) {
        val obj = JSONObject()
        // Start and end times are passed through as the caller's strings; only match_duration and
        // is_left_match_pool are numeric.
        obj.put("start_match_timestamp", startTimeStamp)
        obj.put("fail_leave_match_timestamp", endTimeStamp)
        obj.put("match_duration", matchDuration)
        obj.put("is_left_match_pool", isLeftMatchPool)

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("wildCallFail", obj)
    }

    //匹配过程耗时
    fun trackWildCallWaitingTime(
        callIdStr: String?,
        channelId: String?,
        startWaitingTimestamp: Long,
        receiveStopResponseTimestamp: Long,
        receiveCallReadyTimestamp: Long,
        remoteJoinChannelTimestamp: Long,
        selfJoinChannelTimestamp: Long,
        isTimerTick: Int
    ) {
        // Each stamp is sent exactly as given; no differences are computed here, so waiting times
        // have to be derived from the raw values afterwards.
        val obj = JSONObject()
        obj.put("call_id_str", callIdStr)
        obj.put("channel_id", channelId)
        obj.put("start_waiting_timestamp", startWaitingTimestamp)
        obj.put("receive_stop_response_timestamp", receiveStopResponseTimestamp)
        obj.put("receive_call_ready_timestamp", receiveCallReadyTimestamp)
        obj.put("remote_join_channel_timestamp", remoteJoinChannelTimestamp)
        obj.put("self_join_channel_timestamp", selfJoinChannelTimestamp)
        obj.put("is_timer_tick", isTimerTick)

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("wildCallWaitingTime", obj)
    }

    //查看动态详情
    fun trackFeedViewDetail(
        feed_uid: Int, feed_id: String?, source: String
    ) {
        val obj = JSONObject()
        obj.put("operation", "view_detail") //feed动态交互类型
        obj.put("feed_uid", feed_uid)
        obj.put("feed_id", feed_id)
        obj.put("operation_page", source) //操作发生的页面

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("feedInteraction", obj)
    }

    //点击动态消息
    fun trackFeedMessageClick(
        clickee_id: Int, msgType: String, position_order_num: Int
    ) {
        val obj = JSONObject()
        obj.put("clickee_id", clickee_id)
        obj.put("msg_type", msgType)
        obj.put("position_order_num", position_order_num)

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("clickFeedMessage", obj)
    }

    //进入个人主页
    fun trackAccessPersonalProfile(
        clickee_id: Int, source: String?, position_num: Int
    ) {
        val obj = JSONObject()
        obj.put("clickee_id", clickee_id)
        obj.put("source", source)
        obj.put("position_num", position_num)

        SensorsDataAPI.sharedInstance(AppContextHolder.context())
            .track("accessPersonalProfile", obj)
    }

    //点击动态消息通知框
    fun trackClickFeedMessageBox(
        msgNum: Long, boxText: String?
    ) {
        val obj = JSONObject()
        obj.put("msg_num", msgNum)
        obj.put("box_text", boxText)

        SensorsDataAPI.sharedInstance(AppContextHolder.context())
            .track("clickFeedMessageBox", obj)
    }

    //删除动态消息
    fun trackDeleteFeedMessage(
        clickee_id: Int, msgType: String, position_order_num: Int
    ) {
        val obj = JSONObject()
        obj.put("clickee_id", clickee_id)
        obj.put("msg_type", msgType)
        obj.put("position_order_num", position_order_num)

        SensorsDataAPI.sharedInstance(AppContextHolder.context())
            .track("deleteFeedMessage", obj)
    }

    //用户打招呼
    fun trackSayHello(
        clickee_id: Int, source: String?, position_order_num: Int
    ) {
        val obj = JSONObject()
        obj.put("clickee_id", clickee_id)
        obj.put("source", source)
        obj.put("position_order_num", position_order_num)
        // The plain greeting sends fixed greeting_type and greeting_text values with
        // is_default_greeting true. trackSayHelloVoice uses the same sayHello event with type
        // voice and false.
        obj.put("greeting_type", "62b")
        obj.put("greeting_text", "")
        obj.put("is_default_greeting", true)

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("sayHello", obj)
    }

    //用户打招呼并发送语音
    fun trackSayHelloVoice(
        clickee_id: Int,
        source: String?,
        position_order_num: Int,
        greeting_duration: Int,
        has_recognition: Boolean,
        recognition_text: String?
    ) {
        val obj = JSONObject()
        obj.put("clickee_id", clickee_id)
        obj.put("source", source)
        obj.put("position_order_num", position_order_num)
        obj.put("greeting_type", "voice")
        obj.put("is_default_greeting", false)
        obj.put("greeting_duration", greeting_duration)
        obj.put("has_recognition", has_recognition)
        // The recognition type is a constant, not a value taken from the caller.
        obj.put("recognition_type", "iflytek")
        obj.put("recognition_text", recognition_text)

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("sayHello", obj)
    }

    //处理请求：喜欢
    fun trackDealMoveRequest(
        clickee_id: Int, source: String?, position_order_num: Int?
    ) {
        val obj = JSONObject()
        obj.put("clickee_id", clickee_id)
        obj.put("source", source)
        // position_order_num is nullable in this method, so a null position leaves the key out.
        obj.put("position_order_num", position_order_num)
        obj.put("operation", "like")

        // Same properties as trackDealHelloLike; only the event name differs.
        SensorsDataAPI.sharedInstance(AppContextHolder.context())
            .track("dealMoveRequest", obj)
    }

    //处理打招呼请求：喜欢
    fun trackDealHelloLike(
        clickee_id: Int, source: String?, position_order_num: Int?
    ) {
        val obj = JSONObject()
        obj.put("clickee_id", clickee_id)
        obj.put("source", source)
        obj.put("position_order_num", position_order_num)
        obj.put("operation", "like")

        SensorsDataAPI.sharedInstance(AppContextHolder.context())
            .track("dealHelloRequest", obj)
    }

    //处理打招呼请求：不喜欢，report为是否举报
    fun trackDealHelloDiss(
        clickee_id: Int, diss_reasonid: Int, report: Boolean, source: String?
    ) {
        val obj = JSONObject()
        obj.put("clickee_id", clickee_id)
        obj.put("source", source)
        obj.put("operation", "diss")
        obj.put("diss_reasonid", diss_reasonid)
        // report goes out as 1 or 0 rather than as a boolean, as in trackFeedInteraction.
        obj.put("report", if (report) 1 else 0)

        SensorsDataAPI.sharedInstance(AppContextHolder.context())
            .track("dealHelloRequest", obj)
    }

    //点击打招呼详情
    fun trackHelloDetailClick(
        greet_uid: Int, is_default_greeting: Boolean, source: String?, position_order_num: Int
    ) {
        val obj = JSONObject()
        obj.put("greet_uid", greet_uid)
        obj.put("is_default_greeting", is_default_greeting)
        obj.put("position_order_num", position_order_num)
        obj.put("source", source)

        SensorsDataAPI.sharedInstance(AppContextHolder.context())
            .track("clickHelloDetail", obj)
    }

    //feed点赞or评论
    fun trackFeedInteraction(
        feed_uid: Int,
        feed_id: String?,
        comment_uid: Int?,
        comment_id: String?,
        operation: String,
        diss_reasonid: Int,
        report: Boolean,
        source: String
    ) {
        val obj = JSONObject()
        obj.put("feed_uid", feed_uid)
        obj.put("feed_id", feed_id)
        // comment_uid and comment_id are nullable, so an operation on the feed itself can pass
        // null and both keys are omitted.
        obj.put("comment_uid", comment_uid)
        obj.put("comment_id", comment_id)
        obj.put("operation", operation) //feed动态交互类型
        obj.put("operation_page", source) //操作发生的页面
        obj.put("diss_reasonid", diss_reasonid)
        obj.put("report", if (report) 1 else 0)

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("feedInteraction", obj)
    }

    //feed流发布的时候提交
    fun trackExpressFeed(
        feed_id: String?,
        topicType: String,
        topic_text: String?,
        feed_text: String?,
        picture_num: Int,
        voice_duration: Int,
        has_recognition: Boolean,
        recognition_text: String?,
        has_location: Boolean,
        is_anonymous: Boolean,
        operation: String?,
        bounce_page: String?,
        source: String
    ) {
        val obj = JSONObject()
        obj.put("feed_id", feed_id)
        obj.put("topic_type", topicType)
        obj.put("topic_text", topic_text)
        // has_text is true only for non-null, non-empty text. For example, a null feed_text gives
        // has_text false and no feed_text key.
        obj.put("has_text", !(feed_text == null || feed_text.isEmpty()))
        obj.put("feed_text", feed_text)
        // has_picture is derived from the count: 0 gives false and 3 gives true.
        obj.put("has_picture", picture_num > 0)
        obj.put("picture_num", picture_num)
        // Voice fields are added only for a positive duration. With 0 or less, has_voice is absent
        // rather than false, and the recognition fields are skipped even if has_recognition is
        // true.
        if (voice_duration > 0) {
            obj.put("has_voice", true)
            obj.put("voice_duration", voice_duration)
            obj.put("has_recognition", has_recognition)
            // Recognition type and text are added only when has_recognition is true.
            if (has_recognition) {
                obj.put("recognition_type", "iflytek")
                obj.put("recognition_text", recognition_text)
            }
        }
        obj.put("has_location", has_location)
        obj.put("is_anonymous", is_anonymous)
        obj.put("operation", operation)
        obj.put("bounce_page", bounce_page)
        obj.put("source", source)

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("expressFeed", obj)
    }

    //feed流点评论或回复
    fun trackFeedReply(
        feed_uid: Int,
        feed_id: String?,
        comment_uid: Int?,
        comment_id: String?,
        reply_flag: Int,
        is_voice: Boolean,
        reply_text: String?,
        voice_duration: Int,
        has_recognition: Boolean,
        recognition_text: String?,
        source: String
    ) {
        val obj = JSONObject()
        obj.put("feed_uid", feed_uid)
        obj.put("feed_id", feed_id)
        // reply_flag 0 means a reply to the feed, sent without comment keys. Any other value means
        // a reply to a comment and adds comment_uid and comment_id.
        if (reply_flag == 0) {
            obj.put("operation", "reply") //feed动态交互类型
        } else {
            obj.put("comment_uid", comment_uid)
            obj.put("comment_id", comment_id)
            obj.put("operation", "reply_comment") //feed动态交互类型
        }
        // Voice replies send duration and recognition fields and no reply_text; text replies send
        // only reply_text. Unlike trackExpressFeed, recognition_text is put here even when
        // has_recognition is false.
        if (is_voice) {
            obj.put("reply_type", "voice")
            obj.put("voice_duration", voice_duration)
            obj.put("has_recognition", has_recognition)
            obj.put("recognition_text", recognition_text)
        } else {
            obj.put("reply_type", "text")
            obj.put("reply_text", reply_text)

        }
        obj.put("operation_page", source) //操作发生的页面

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("feedInteraction", obj)
    }

    // 获取地理位置
    fun trackLocation(lon: Double, lat: Double) {
        val obj = JSONObject()
        // put throws JSONException for NaN or infinite doubles. It is not caught here, so such
        // coordinates reach the caller as an exception.
        obj.put("lon", lon)
        obj.put("lat", lat)

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("location", obj)
    }

    /**
     * Sends getGiftRankTab, the same event name as trackGiftRankTabView, with no properties.
     */
    fun trackGiftRankTabClick() {
        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track(
            "getGiftRankTab",
            JSONObject()
        )
    }

    fun trackGiftRankTabView() {
        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track(
            "getGiftRankTab",
            JSONObject()
        )
    }
    
    fun trackClickBanner(adsId: String, bannerName: String?) {
        val obj = JSONObject()
        obj.put("banner_id", adsId)
        obj.put("banner_name", bannerName)

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("clickBanner", obj)
    }

    fun trackModifyLabel(labelType: String, operation: String, source: String, labelContent: String?) {
        val obj = JSONObject()
        obj.put("label_type", labelType)
        obj.put("operation", operation)
        obj.put("source", source)
        obj.put("label_content", labelContent)

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("modifyLabel", obj)
    }

    fun trackGoInToRoomTab(liveInfo: LiveInfo,
                           position: String?, pageLevel: Int, positionOrderNum: Int) {
        val obj = JSONObject()
        // Owner and label are read through nullable chains. If the owner, its level or its voice
        // level is null, the matching keys are left out.
        obj.put("live_id", liveInfo.liveId)
        obj.put("owner_uid", liveInfo.owner?.userId)
        obj.put("nick_name", liveInfo.owner?.name)
        obj.put("voice_level", liveInfo.owner?.level?.voice?.level)
        obj.put("live_position", position)
        obj.put("page_level", pageLevel)
        obj.put("live_position_order_num", positionOrderNum)
        obj.put("main_label", liveInfo.label?.mainId)
        obj.put("sub_label", liveInfo.label?.subId)

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("goInToRoomTab", obj)
    }

    fun trackLiveRoomInteraction(liveInfo: LiveInfo, guestId: Int, interactionType: String, interactionCount: Int) {
        val obj = JSONObject()
        obj.put("live_id", liveInfo.liveId)
        obj.put("owner_uid", liveInfo.owner?.userId)
        // This event uses owner_name for the owner's name, while the room tab and gift events use
        // nick_name.
        obj.put("owner_name", liveInfo.owner?.name)
        obj.put("guest_id", guestId)
        obj.put("voice_level", liveInfo.owner?.level?.voice?.level)
        obj.put("main_label", liveInfo.label?.mainId)
        obj.put("sub_label", liveInfo.label?.subId)
        obj.put("interac_type", interactionType)
        obj.put("interac_count", interactionCount)

        // The safe call makes this a no-op when sharedInstance returns null; the two methods below
        // do the same.
        SensorsDataAPI.sharedInstance(AppContextHolder.context())?.track("liveRoomInteraction", obj)
    }

    fun trackPushOnOffSwitch(pushType: String, pushState: Boolean) {
        val obj = JSONObject()
        obj.put("push_switch_type", pushType)
        // The state is sent as the strings on and off, unlike trackPushState, which sends 1 or 0.
        obj.put("to_push_state", if (pushState) "on" else "off")
        SensorsDataAPI.sharedInstance(AppContextHolder.context())?.track("switchPushOnOff", obj)
    }

    @Throws(JSONException::class)
    fun trackLiveGiftClient(uid: Int, liveInfo: LiveInfo, price: Int, itemId: Int) {
        val obj = JSONObject()
        obj.put("uid", uid)
        obj.put("live_id", liveInfo.liveId)
        obj.put("owner_uid", liveInfo.owner?.userId)
        obj.put("nick_name", liveInfo.owner?.name)
        obj.put("voice_level", liveInfo.owner?.level?.voice?.level)
        obj.put("main_label", liveInfo.label?.mainId)
        obj.put("sub_label", liveInfo.label?.subId)
        // Position and order number come from liveInfo itself rather than from parameters, unlike
        // trackGoInToRoomTab.
        obj.put("live_position", liveInfo.source)
        obj.put("live_position_order_num", liveInfo.listPosition)
        obj.put("price", price)
        obj.put("item_id", itemId)
        SensorsDataAPI.sharedInstance(AppContextHolder.context())?.track("liveGiftClient", obj)
    }

    /**
     * 隐私通话 相关的打点
     * callIdStr	String	识别对方的唯一标识符
     * channelId	String	频道 id
     * business	String	garrotor
     * operation_page	String	记录行为发生的客户端页面
     * operation_type	String	记录本次行为的类型
     * msg	String	记录本次行为的描述[如果有]
     */
    fun trackGarrotorDetail(
        callIdStr: String?,
        channelId: String?,
        operationPage: String,
        operationType: String,
        msg: String?
    ) {
        val obj = JSONObject()
        obj.put("call_id_str", callIdStr)
        obj.put("channel_id", channelId)
        // The business tag comes from FeatureModule rather than from a caller argument;
        // trackAnonyChatDetail does the same with its own entry.
        obj.put("business", FeatureModule.GARROTOR.value)

        obj.put("operation_page", operationPage)
        obj.put("operation_type", operationType)
        obj.put("msg", msg)

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("garrotorDetail", obj)
    }

    /**
 * 匿名聊天 相关的打点，仅在anonyChatState为1时上报
 * session_id
 * business	String	anonychat
 * operation_page	String	记录行为发生的客户端页面
 * operation_type	String	记录本次行为的类型
 * msg	String	记录本次行为的描述[如果有]
 */
   fun trackAnonyChatDetail(
        sessionId: String?,
        operationPage: String,
        operationType: String,
        msg: String?
    ) {
        // Any value other than exactly 1, such as the default 0 or 2, returns before a property
        // object is built.
        if(anonyChatState != 1){
            return
        }
        val obj = JSONObject()
        obj.put("session_id", sessionId)
        obj.put("business", FeatureModule.ANONYCHAT.value)

        obj.put("operation_page", operationPage)
        obj.put("operation_type", operationType)
        obj.put("msg", msg)

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("anonyChatDetail", obj)
    }

    /**
     * 上报设备硬件信息
     */
    fun trackDeviceHardwareInfo(properties: JSONObject) {
        // The caller's object is passed to the SDK as it is, so its keys become the event
        // properties and nothing is added here.
        SensorsDataAPI.sharedInstance(AppContextHolder.context())
            .track("deviceHardwareInfo", properties)
    }

    /**
     * 点击推送
     *
     * @param clickee_id 被点击用户的id
     * @param push_type  当前点击的什么推送
     */
    fun trackPushClick(
        clickee_id: Int?, push_type: String?
    ) {
        val `object` = JSONObject()
        // clickee_id is nullable, so a push without a user sends no clickee_id key.
        `object`.put("clickee_id", clickee_id)
        `object`.put("push_type", push_type)

        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("clickPush", `object`)
    }
    /** How long the random voice match was waited for (seconds), with its start and end times. */
    fun trackMatchingDuration(duration: Long, startTime: String?, endTime: String?, changeSource: Int) {
        val obj = JSONObject()
        obj.put("duration", duration)
        obj.put("start_time", startTime)
        obj.put("end_time", endTime)
        obj.put("change_source", changeSource)
        // The event name uses the garrotor prefix, as do garrotorDetail and garrotorCallConnect.
        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("garrotorMatchingDuration", obj)
    }

    /** The stamps of a connected random voice call, from the match request to both joins. */
    fun trackCallConnect(callIdStr: String?, channelId: String?, matchStart: Long, changeTime: Long, createdTime: Long,
                         remoteJoin: Long, selfJoin: Long, resendCount: Int) {
        // All stamps are raw longs passed straight through; their order and their gaps are not
        // checked here.
        val obj = JSONObject()
        obj.put("call_id_str", callIdStr)
        obj.put("channel_id", channelId)
        obj.put("match_start", matchStart)
        obj.put("change_time", changeTime)
        obj.put("created_time", createdTime)
        obj.put("remote_join", remoteJoin)
        obj.put("self_join", selfJoin)
        obj.put("resend_count", resendCount)
        SensorsDataAPI.sharedInstance(AppContextHolder.context()).track("garrotorCallConnect", obj)
    }
}
