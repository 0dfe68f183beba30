package app.settings

import android.content.Context
import android.content.SharedPreferences
import app.callstate.Core
import app.callstate.UserSession
import app.config.AppConfig
import app.ui.util.PrefDelegates

// 以用户ID区分SP存储
class AppSettings2 private constructor() {

    // 切换账号后清空当前缓存的设置对象
    var accountSuffix: Int = UserSession.getCurrentUserId()
        set(value) {
            field = value
            // Only the cached instance is dropped. This object keeps the old user's prefs file, so
            // getCurrent() returns null and the next getOrCreate() builds a new object for the
            // current user ID.
            instance = null
        }

    /**
     * The file name is resolved once, at construction, from prefsName() plus the user ID, e.g.
     * user 42 reads prefsName() + "42". Later changes to accountSuffix do not reopen it.
     */
    private var prefs: SharedPreferences =
        Core.context.getSharedPreferences(AppConfig.prefsName() + accountSuffix, Context.MODE_PRIVATE)

    /**
     * Every delegate below captures this prefs instance when the object is built, so all keys stay
     * scoped to one user's file.
     */
    var accessToken: String by PrefDelegates.stringPreference(prefs, "accessToken", null)
    var refreshToken: String by PrefDelegates.stringPreference(prefs, "refreshToken", null)
    var timToken: String by PrefDelegates.stringPreference(prefs, "tim_token", null)

    var pushSettingsJson: String by PrefDelegates.stringPreference(prefs, "push_str", null)
    var greetMessageJson: String by PrefDelegates.stringPreference(prefs, "greetMessage", null)
    var smartLabelsJson: String by PrefDelegates.stringPreference(prefs, "smartLabelsJson", null)

    //修复旧的自定义标签数据
    var userProfileHasTransformOldLabels: Boolean by PrefDelegates.booleanPreference(prefs, "oldCustomLabelsTransform", false)
    //用户编辑标签的引导浮层
    var userProfileHasShownLabelTransformGuide: Boolean by PrefDelegates.booleanPreference(prefs, "labelsTransformGuide", false)
    //用户身份真实性引导
    var userProfileHasShownProfileIntegrityGuide: Boolean by PrefDelegates.booleanPreference(prefs, "integrityGuide", false)
    //动态信息流动画引导
    var discoveryHasShownPostMomentsGuide: Boolean by PrefDelegates.booleanPreference(prefs, "explore_show_feed_guide", true)

    var userAccountHasSetPassword: Boolean by PrefDelegates.booleanPreference(prefs, "isSetedPWD", false)

    //登录绑定的社交账号信息
    var userAccountLoginSocialName: String by PrefDelegates.stringPreference(prefs, "social_name", null)
    var userAccountLoginSocialAvatarUrl: String by PrefDelegates.stringPreference(prefs, "social_avatar_thumbnail", null)
    var userAccountLoginSocialAvatarName: String by PrefDelegates.stringPreference(prefs, "social_avatar_thumbnail_name", null)
    var userAccountLoginSocialGender: Int by PrefDelegates.intPreference(prefs, "social_gender", 0)

    var larkRecentTeamId: String by PrefDelegates.stringPreference(prefs, "lark_team_id", null)//使用的已上传的终端所属的最新组织ID
    var imConversationListPriorityJson: String by PrefDelegates.stringPreference(prefs, "conversation_priority", null)
    //动态经验引导浮层
    var momentsShowPostMomentGuide: Boolean by PrefDelegates.booleanPreference(prefs, "momentsPostMomentGuideSwitch", false)
    var momentsShowPostMomentGuideType: Int by PrefDelegates.intPreference(prefs, "momentsPostMomentGuideType", -1)
    var momentsPostAnonymousAvatar: String by PrefDelegates.stringPreference(prefs, "momentsAnonymousAvatar", null)

    var userProfilePhotoGuideTimestamp: Long by PrefDelegates.longPreference(prefs, "userProfilePhotoGuideTimeStamp", 0)
    var userProfileVisitCount: Long by PrefDelegates.longPreference(prefs, "userProfileVisitCount", 0)
    var userProfileHasShownLikeGuideOwner: Boolean by PrefDelegates.booleanPreference(prefs, "firstUserOwnerLike", false)
    var userProfileHasShownLikeGuideGuest: Boolean by PrefDelegates.booleanPreference(prefs, "firstUserLike", false)

    var momentFriendMomentId: String by PrefDelegates.stringPreference(prefs, "spMomentsFriendMomentId", null)
    var momentFriendMomentTimeStamp: Long by PrefDelegates.longPreference(prefs, "spMomentsFriendMomentTimestamp", 0)

    var garrotorSignalTime: Long by PrefDelegates.longPreference(prefs, "garrotorSignalDialog", 0)
    var isGarrotorAutoLight: Boolean by PrefDelegates.booleanPreference(prefs, "spGarrotorAutoLight", false)
    var isShowCallHistoryGuideTips: Boolean by PrefDelegates.booleanPreference(prefs, "spCallHistoryGuideTips", true)

    //探索发现
    var isDiscoverUpper: Boolean by PrefDelegates.booleanPreference(prefs, "spFirstUsedMatePerson", false)
    var isDiscoverUpperEffectiveTime: Long by PrefDelegates.longPreference(prefs, "spDiscoverUpperEffectiveTime", 0)

    //未成年模式设置
    var teenagerModeEnable: Boolean by PrefDelegates.booleanPreference(prefs, "teenager_mode_switch", false)
    var teenagerTime: Int by PrefDelegates.intPreference(prefs, "teenager_time", 0)
    var teenagerShowTime: Long by PrefDelegates.longPreference(prefs, "teenager_show_time", 0)
    var teenagerDialogShowTime: Long by PrefDelegates.longPreference(prefs, "teenager_dialog_show_time", 0)

    //获取到未匹配的限制时间
    var anonymousImBeMatchedLimitSecond: Long by PrefDelegates.longPreference(prefs, "anonymousImBeMatchedLimitSecond", 0)
    var anonymousImBeMatchedLimitTimestamp: Long by PrefDelegates.longPreference(prefs, "anonymousImBeMatchedLimitTimestamp", 0)

    var milerexFistMateData: Boolean by PrefDelegates.booleanPreference(prefs, "spMilerexFirstMateData", true)
    var mileRexContent: String by PrefDelegates.stringPreference(prefs, "mileRexContent", null)
    var mileRexUnreadCount: Long by PrefDelegates.longPreference(prefs, "mileRexUnreadCount", 0)
    var mileRexTimestamp: Long by PrefDelegates.longPreference(prefs, "mileRexTimestamp", 0)
    //鱼塘小部件是否关闭
    var milerexMateHintRead: Boolean by PrefDelegates.booleanPreference(prefs, "milerexMateHintRead", false)

    //谷歌支付记录记录用户ID的变化
    var googleBillingLtUidKey: String by PrefDelegates.stringPreference(prefs, "googleBillingLtUidKey", "")

    /**
     * The initial instance is built when the companion is first loaded, using whatever user ID
     * UserSession reports at that moment.
     */
    companion object {
        //记录当前设置的对象
        private var instance: AppSettings2? = AppSettings2()

        // After a reset, this returns a new, uncached object on every call until setUserSp()
        // stores one.
        fun getOrCreate(): AppSettings2 {
            val user = getCurrent()
            return user ?: AppSettings2()
        }

        // This is null after accountSuffix is assigned or after setUserSp(null).
        fun getCurrent(): AppSettings2? {
            return instance
        }

        // Passing null forces the next getOrCreate() to read the user ID and open that user's file
        // again.
        fun setUserSp(settings: AppSettings2?) {
            instance = settings
        }
    }
}
