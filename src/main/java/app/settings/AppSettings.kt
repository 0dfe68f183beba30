package app.settings

import android.content.Context
import android.content.SharedPreferences
import app.callstate.AppConfig
import app.callstate.Core
import app.ui.util.PrefDelegates
import me.zennerel.core.R

/**
 * Every property is stored in the preference file named by AppConfig.sharedPreferencesName. The
 * string key is what gets persisted, not the property name. Renaming a key makes installed apps
 * lose the value already saved under the old one, and two properties must never share a key.
 */
object AppSettings {

    /**
     * The lazy only delays opening the file until this object is first touched. Every delegate
     * below receives `preferences` while the object initializes, so Core.context must already be
     * set before any member of AppSettings is read.
     */
    val preferences by lazy {
        Core.context.getSharedPreferences(AppConfig.sharedPreferencesName, Context.MODE_PRIVATE)
    }

    var geoLat by PrefDelegates.stringPreference(preferences, "geo_lat")
    var geoLon by PrefDelegates.stringPreference(preferences, "geo_lon")
    var splashAds by PrefDelegates.stringPreference(preferences, "ads")
    /**
     * This stores the same kind of value as upgradeMiniVersion under a separate key. The two are
     * read and written independently, so nothing here keeps them consistent.
     */
    var upgradeTargetVersion by PrefDelegates.intPreference(preferences, "targetVersion")
    var upgradeMiniVersion by PrefDelegates.intPreference(preferences, "minVersion")
    var permissionTrackLocation by PrefDelegates.booleanPreference(preferences, "permission_track_location", true)
    var permissionTrackRecord by PrefDelegates.booleanPreference(preferences, "permission_track_record", true)
    var permissionTrackAlertWindow by PrefDelegates.booleanPreference(preferences, "permission_track_alert_window", true)
    var permissionTrackCamera by PrefDelegates.booleanPreference(preferences, "permission_track_camera", true)
    private var permissionTrackSms by PrefDelegates.booleanPreference(preferences, "permission_track_sms", true)
    var permissionTrackStorage by PrefDelegates.booleanPreference(preferences, "permission_track_storage", true)
    var permissionTrackPhoneState by PrefDelegates.booleanPreference(preferences, "permission_track_phone_state", true)
    var permissionTrackNotification by PrefDelegates.booleanPreference(preferences, "permission_track_notification", true)
    var locationPermissionGuideTimeStamp by PrefDelegates.longPreference(preferences, "locationPermissionGuideTimeStamp")
    var phonePermissionGuideTimeStamp by PrefDelegates.longPreference(preferences, "phonePermissionGuideTimeStamp")
    var notificationPermissionGuideTimeStamp by PrefDelegates.longPreference(preferences, "notificationPermissionGuideTimeStamp")
    private var smsPermissionSwitch by PrefDelegates.booleanPreference(preferences, "sign_in_permission", true)
    // 是否显示过用户协议
    var hasShownUserProtocol by PrefDelegates.booleanPreference(preferences, "fistClauseShow")

    var asrMode by PrefDelegates.intPreference(preferences,"asr_mode", 2)
    /** 域名备份 */
    var backupHosts by PrefDelegates.stringPreference(preferences,"backupHosts")
    /** 客服会话 */
    var serviceContact by PrefDelegates.stringPreference(preferences,"serviceContact")

    /**
     * The stored key is "zId". Keep it unchanged so the identifier already written on a device is
     * still read back.
     */
    var deviceId by PrefDelegates.stringPreference(preferences, "zId")

    var pushToken by PrefDelegates.stringPreference(preferences, "pushToken")

    var appStartTimes by PrefDelegates.intPreference(preferences, "app_start_times")
    var appActive by PrefDelegates.booleanPreference(preferences, "appActive")
    var userActive by PrefDelegates.booleanPreference(preferences, "userActive")

    var appLanguage by PrefDelegates.intPreference(preferences, "appLanguage")

    // -----------------------------------------------------[UI GUIDES]----------------------------------------------------

    var imHasShownPrivateImageGuide by PrefDelegates.booleanPreference(preferences, "firstUserPrivateImageGuideShow2")

    // -----------------------------------------------------[SIGN IN]----------------------------------------------------

    var userAccountLoginPhone by PrefDelegates.stringPreference(preferences, "sign_in_number")
    var userAccountLoginPhoneAreaCode by PrefDelegates.stringPreference(preferences, "phone_code_login")
    var userAccountLoginType by PrefDelegates.intPreference(preferences, "third_login")

    // -----------------------------------------------------[USER PROFILE]----------------------------------------------------

    var userProfileHasShownEditLabelRule by PrefDelegates.booleanPreference(preferences, "isShowEditLabelRule")
    /**
     * The key "userProfilePhotoGuideHint" differs from the property name. Code reading this file
     * directly must use the key.
     */
    var userProfilePhotoGuideHintJson by PrefDelegates.stringPreference(preferences, "userProfilePhotoGuideHint")

    // -----------------------------------------------------[LARK]----------------------------------------------------

    var larkShortcutsJson by PrefDelegates.stringPreference(preferences, "larkChatShortcuts")
    private var larkSocialInviteSwitch by PrefDelegates.booleanPreference(preferences, "larkSocialInvite")
    private var larkShowSongCardGuide by PrefDelegates.booleanPreference(preferences, "larkSongCardGuide")
    private var larkShowStopSingGuide by PrefDelegates.booleanPreference(preferences, "larkStopSingGuide")
    private var larkShowStartSingGuide by PrefDelegates.booleanPreference(preferences, "larkStartSingGuide")
    private var larkMatchShowStartGuide by PrefDelegates.booleanPreference(preferences, "larkMatchStartGuide")
    private var larkMatchShowPrepareGuide by PrefDelegates.booleanPreference(preferences, "larkMatchPrepareGuide")
    private var larkMatchShowRulesGuide by PrefDelegates.booleanPreference(preferences, "larkMatchRulesGuide")

    // -----------------------------------------------------[LIVE]----------------------------------------------------

    var liveIndexDefaultTab by PrefDelegates.stringPreference(preferences, "liveLaunchTab")
    var liveEntertainmentSwitch by PrefDelegates.booleanPreference(preferences, "recreation_show")
    /**
     * This default title is read from resources once, when the object initializes, in the locale
     * active at that moment. A later appLanguage change does not refresh it within the same
     * process.
     */
    var liveEntertainmentTitle by PrefDelegates.stringPreference(preferences, "recreation_title", Core.contextStr.getString(R.string.base_entertainment))
    var liveBroadcastRoomId by PrefDelegates.stringPreference(preferences, "liveBroadcastRoomId")
    var liveGiftStaticNumEffect by PrefDelegates.intPreference(preferences, "liveGiftStaticNumEffect", 100)
    var liveGiftDynamicNumEffect by PrefDelegates.intPreference(preferences, "liveGiftDynamicNumEffect", 30)
    var liveGiftFullscreenNumEffect by PrefDelegates.intPreference(preferences, "liveGiftFullscreenNumEffect", 10)
    var liveLightAvatarLevel by PrefDelegates.intPreference(preferences, "liveLightAvatarLevel", 33)
    var liveAirborneLevel by PrefDelegates.intPreference(preferences, "liveAirborneLevel", 3)
    private var liveShowMenuGuide by PrefDelegates.booleanPreference(preferences, "liveShowMenuGuide", true)
    /**
     * The key "firstLiveBackgroundShow" is the persisted name, so keep it even if the property is
     * renamed.
     */
    var liveHasShownBackgroundGuide by PrefDelegates.booleanPreference(preferences, "firstLiveBackgroundShow")
    var liveHasShownCoverGuide by PrefDelegates.booleanPreference(preferences, "firstLiveCoverShow")
    var liveShowNearByLocationBannerGuide by PrefDelegates.booleanPreference(preferences, "liveNearByLocationBannerGuide", true)

    // -----------------------------------------------------[MOMENTS](好友圈)---------------------------------------------------

    var momentsDefaultTopic by PrefDelegates.stringPreference(preferences, "moments_default_topic", Core.contextStr.getString(R.string.base_clock_in_today))
    var momentsGeoSwitch by PrefDelegates.booleanPreference(preferences, "moments_geo_switch", true)
    var momentsGuidePostHintJson by PrefDelegates.stringPreference(preferences, "momentsPostMomentGuideHint")
    var momentsHasShownLocationFilterGuide by PrefDelegates.booleanPreference(preferences, "LocationGuideShow")

    // -----------------------------------------------------[LORDANOR](约玩)---------------------------------------------------

    var lordanorSwitch by PrefDelegates.booleanPreference(preferences, "lordanorSwitch")
    var lordanorUrl by PrefDelegates.stringPreference(preferences, "lordanorUrl")

    // -----------------------------------------------------[EMOTICON](表情)---------------------------------------------------

    var emoticonKeyboardHeight by PrefDelegates.intPreference(preferences, "emoticonHeight", 787)
    /**
     * The key "emoticonHeightCotain" must stay spelled exactly as written, since that is the name
     * the value is saved under.
     */
    var emoticonContainStatusBar by PrefDelegates.booleanPreference(preferences, "emoticonHeightCotain")

    // -----------------------------------------------------[TELEPHONE](匿名电话)---------------------------------------------------

    var garrotorSignalEnter by PrefDelegates.booleanPreference(preferences, "garrotorSignalEditEnter")

    // -----------------------------------------------------[EDIT LABEL](编辑标签)---------------------------------------------------

    var usersEditLabelGuideHintJson by PrefDelegates.stringPreference(preferences, "userEditLabelGuideHint")

    var appAbnormalExit by PrefDelegates.longPreference(preferences, "appExitAbnormal")

    var appChatSpeakerphone by PrefDelegates.intPreference(preferences, "appChatSpeakerphone", 3)

    var lastLoginPage by PrefDelegates.intPreference(preferences, "appLoginPage", 1)
}
