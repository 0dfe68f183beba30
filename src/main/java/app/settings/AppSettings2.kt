/*
 * Keeps per-account settings in a SharedPreferences file whose name joins AppConfig.prefsName()
 * with the current user id, and exposes each stored value as a read-write property delegated to
 * prefs. The companion holds one cached instance, built as soon as the companion is first used.
 * getOrCreate returns that instance, or a fresh object when the cache has been cleared by the
 * accountSuffix setter or by setUserSp(null). Callers reach it through instance, get(),
 * getInstance() or accessor.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import app.callstate.Core
import app.callstate.UserSession
import app.callstate.AppConfig
import app.ui.util.booleanPreference
import app.ui.util.intPreference
import app.ui.util.longPreference
import app.ui.util.stringPreference

// 以用户ID区分SP存储
class AppSettings2 private constructor() {

    // 切换账号后清空当前缓存的设置对象
    var accountSuffix: Int = UserSession.getCurrentUserId()
        set(value) {
            field = value
            // Any assignment clears the cache, even one with the same id. prefs is not reopened
            // here; an object built later names its file from UserSession.getCurrentUserId() at
            // its own construction.
            cached = null
        }

    /**
     * This must stay below accountSuffix and above every delegated property, because Kotlin
     * initializes them in declaration order. Each delegate is created from prefs, so moving it
     * lower would hand them an uninitialized reference. For example, a suffix of 42 opens the file
     * AppConfig.prefsName() + "42".
     */
    private var prefs: SharedPreferences =
        Core.context.getSharedPreferences(AppConfig.prefsName() + accountSuffix, Context.MODE_PRIVATE)

    /**
     * The string key, not the property name, is what gets stored. Renaming a key leaves values
     * already saved under the old key unread.
     */
    var accessToken: String by prefs.stringPreference("accessToken")
    var refreshToken: String by prefs.stringPreference("refreshToken")
    var timToken: String by prefs.stringPreference("tim_token")

    var pushSettingsJson: String by prefs.stringPreference("push_str")
    var greetMessageJson: String by prefs.stringPreference("greetMessage")
    var smartLabelsJson: String by prefs.stringPreference("smartLabelsJson")

    //修复旧的自定义标签数据
    var userProfileHasTransformOldLabels: Boolean by prefs.booleanPreference("oldCustomLabelsTransform", false)
    //用户编辑标签的引导浮层
    var userProfileHasShownLabelTransformGuide: Boolean by prefs.booleanPreference("labelsTransformGuide", false)
    //用户身份真实性引导
    var userProfileHasShownProfileIntegrityGuide: Boolean by prefs.booleanPreference("integrityGuide", false)
    //动态信息流动画引导
    var discoveryHasShownPostMomentsGuide: Boolean by prefs.booleanPreference("explore_show_feed_guide", true)

    var userAccountHasSetPassword: Boolean by prefs.booleanPreference("isSetedPWD", false)

    //登录绑定的社交账号信息
    var userAccountLoginSocialName: String by prefs.stringPreference("social_name")
    var userAccountLoginSocialAvatarUrl: String by prefs.stringPreference("social_avatar_thumbnail")
    var userAccountLoginSocialAvatarName: String by prefs.stringPreference("social_avatar_thumbnail_name")
    var userAccountLoginSocialGender: Int by prefs.intPreference("social_gender", 0)

    var larkRecentTeamId: String by prefs.stringPreference("lark_team_id")//使用的已上传的终端所属的最新组织ID
    var imConversationListPriorityJson: String by prefs.stringPreference("conversation_priority")
    //动态经验引导浮层
    var momentsShowPostMomentGuide: Boolean by prefs.booleanPreference("momentsPostMomentGuideSwitch", false)
    /**
     * Defaults to -1, so an unset type can be told apart from any stored value of zero or more.
     */
    var momentsShowPostMomentGuideType: Int by prefs.intPreference("momentsPostMomentGuideType", -1)
    var momentsPostAnonymousAvatar: String by prefs.stringPreference("momentsAnonymousAvatar")

    var userProfilePhotoGuideTimestamp: Long by prefs.longPreference("userProfilePhotoGuideTimeStamp", 0)
    var userProfileVisitCount: Long by prefs.longPreference("userProfileVisitCount", 0)
    var userProfileHasShownLikeGuideOwner: Boolean by prefs.booleanPreference("firstUserOwnerLike", false)
    var userProfileHasShownLikeGuideGuest: Boolean by prefs.booleanPreference("firstUserLike", false)

    var momentFriendMomentId: String by prefs.stringPreference("spMomentsFriendMomentId")
    /**
     * Stored next to momentFriendMomentId under a separate key, so each of the two values is
     * written on its own.
     */
    var momentFriendMomentTimeStamp: Long by prefs.longPreference("spMomentsFriendMomentTimestamp", 0)

    var garrotorSignalTime: Long by prefs.longPreference("garrotorSignalDialog", 0)
    var isGarrotorAutoLight: Boolean by prefs.booleanPreference("spGarrotorAutoLight", false)
    var isShowCallHistoryGuideTips: Boolean by prefs.booleanPreference("spCallHistoryGuideTips", true)

    //探索发现
    var isDiscoverUpper: Boolean by prefs.booleanPreference("spFirstUsedMatePerson", false)
    var isDiscoverUpperEffectiveTime: Long by prefs.longPreference("spDiscoverUpperEffectiveTime", 0)
    var isMilerexTopTipClosed: Boolean by prefs.booleanPreference("spMilerexTopTipClosed", false)

    //未成年模式设置
    var teenagerModeEnable: Boolean by prefs.booleanPreference("teenager_mode_switch", false)
    var teenagerTime: Int by prefs.intPreference("teenager_time", 0)
    var teenagerShowTime: Long by prefs.longPreference("teenager_show_time", 0)
    var teenagerDialogShowTime: Long by prefs.longPreference("teenager_dialog_show_time", 0)

    //获取到未匹配的限制时间
    var anonymousImBeMatchedLimitSecond: Long by prefs.longPreference("anonymousImBeMatchedLimitSecond", 0)
    /**
     * Kept next to anonymousImBeMatchedLimitSecond; both read 0 until something is written.
     */
    var anonymousImBeMatchedLimitTimestamp: Long by prefs.longPreference("anonymousImBeMatchedLimitTimestamp", 0)

    var milerexFistMateData: Boolean by prefs.booleanPreference("spMilerexFirstMateData", true)
    var mileRexContent: String by prefs.stringPreference("mileRexContent")
    var mileRexUnreadCount: Long by prefs.longPreference("mileRexUnreadCount", 0)
    var mileRexTimestamp: Long by prefs.longPreference("mileRexTimestamp", 0)
    //鱼塘小部件是否关闭
    var milerexMateHintRead: Boolean by prefs.booleanPreference("milerexMateHintRead", false)

    //谷歌支付记录记录用户ID的变化
    var googleBillingLtUidKey: String by prefs.stringPreference("googleBillingLtUidKey", "")

    /**
     * Because cached is initialized when the companion is first touched, that first use already
     * opens a preferences file through Core.context.
     */
    companion object {
        //记录当前设置的对象
        private var cached: AppSettings2? = AppSettings2()

        // The new object is not stored. Only setUserSp refills the cache, so until it is called
        // each call returns a separate instance over the same file.
        fun getOrCreate(): AppSettings2 {
            val user = getCurrent()
            return user ?: AppSettings2()
        }

        // Returns null after the accountSuffix setter or setUserSp(null) has cleared the cache.
        fun getCurrent(): AppSettings2? {
            return cached
        }

        // Passing null clears the cache, just as the accountSuffix setter does.
        fun setUserSp(settings: AppSettings2?) {
            cached = settings
        }

        // The forms that callers use for getOrCreate().
        @get:JvmName("instanceValue")
        val instance: AppSettings2 get() = getOrCreate()
        // Returns the companion itself rather than a settings object.
        val accessor: Companion get() = this
        // Both this and getInstance go straight to getOrCreate, so they share its caching
        // behaviour.
        fun get(): AppSettings2 = getOrCreate()
        fun getInstance(): AppSettings2 = getOrCreate()
    }
}
