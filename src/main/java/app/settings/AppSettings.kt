/*
 * Keeps the app's persisted settings in one private SharedPreferences file and exposes each entry
 * as a read-write property of a singleton. Every property is delegated to a typed helper, built on
 * the shared preferences instance with a fixed key string, so reads and writes go through that
 * file rather than through fields. Each delegate expression dereferences the lazy preferences
 * while the object initialises. So the first touch of any property opens the file, and
 * Core.context must be ready by then.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import app.callstate.AppConfig
import app.callstate.Core
import app.ui.util.booleanPreference
import app.ui.util.intPreference
import app.ui.util.longPreference
import app.ui.util.stringPreference
import me.zennerel.core.R

/**
 * A Kotlin object is created once per process, so every delegate and every extra argument below is
 * evaluated once, on first access.
 */
object AppSettings {

    val preferences by lazy {
        // MODE_PRIVATE limits the file to this app. The file name comes from AppConfig, so
        // changing it there starts from an empty store and leaves old values in the previous file.
        Core.context.getSharedPreferences(AppConfig.sharedPreferencesName, Context.MODE_PRIVATE)
    }

    /**
     * Coordinates are kept as strings rather than numbers, so callers must parse them themselves.
     */
    var geoLat by preferences.stringPreference("geo_lat")
    var geoLon by preferences.stringPreference("geo_lon")
    var splashAds by preferences.stringPreference("ads")
    /**
     * The two upgrade versions are separate int entries, and nothing here keeps the target at or
     * above the minimum.
     */
    var upgradeTargetVersion by preferences.intPreference("targetVersion")
    var upgradeMiniVersion by preferences.intPreference("minVersion")
    /**
     * Each permission-tracking flag passes true as a second argument, unlike most booleans here,
     * which pass none.
     */
    var permissionTrackLocation by preferences.booleanPreference("permission_track_location", true)
    var permissionTrackRecord by preferences.booleanPreference("permission_track_record", true)
    var permissionTrackAlertWindow by preferences.booleanPreference("permission_track_alert_window", true)
    var permissionTrackCamera by preferences.booleanPreference("permission_track_camera", true)
    private var permissionTrackSms by preferences.booleanPreference("permission_track_sms", true)
    var permissionTrackStorage by preferences.booleanPreference("permission_track_storage", true)
    var permissionTrackPhoneState by preferences.booleanPreference("permission_track_phone_state", true)
    var permissionTrackNotification by preferences.booleanPreference("permission_track_notification", true)
    /**
     * The guide timestamps are stored as longs, and this code fixes no unit, so callers comparing
     * them must agree on one.
     */
    var locationPermissionGuideTimeStamp by preferences.longPreference("locationPermissionGuideTimeStamp")
    var phonePermissionGuideTimeStamp by preferences.longPreference("phonePermissionGuideTimeStamp")
    var notificationPermissionGuideTimeStamp by preferences.longPreference("notificationPermissionGuideTimeStamp")
    private var smsPermissionSwitch by preferences.booleanPreference("sign_in_permission", true)
    // 是否显示过用户协议
    var hasShownUserProtocol by preferences.booleanPreference("fistClauseShow")
    // 是否锁定竖屏
    var isOrientationLocked by preferences.booleanPreference("orientation_locked", true)

    /**
     * This entry passes 2 as its second argument; the meaning of each mode number is not set in
     * this object.
     */
    var asrMode by preferences.intPreference("asr_mode", 2)
    /** 域名备份 */
    var backupHosts by preferences.stringPreference("backupHosts")
    /** 客服会话 */
    var serviceContact by preferences.stringPreference("serviceContact")

    /**
     * The property name and the stored key differ here, as with several entries. The key string is
     * what persists, so renaming the property keeps stored values, but changing the key orphans
     * them.
     */
    var deviceId by preferences.stringPreference("zId")

    var pushToken by preferences.stringPreference("pushToken")

    /**
     * This object never increments the count; any caller doing so reads and then writes it in two
     * separate steps.
     */
    var appStartTimes by preferences.intPreference("app_start_times")
    var appActive by preferences.booleanPreference("appActive")
    var userActive by preferences.booleanPreference("userActive")

    var appLanguage by preferences.intPreference("appLanguage")

    // -----------------------------------------------------[UI GUIDES]----------------------------------------------------

    var imHasShownPrivateImageGuide by preferences.booleanPreference("firstUserPrivateImageGuideShow2")

    // -----------------------------------------------------[SIGN IN]----------------------------------------------------

    var userAccountLoginPhone by preferences.stringPreference("sign_in_number")
    var userAccountLoginPhoneAreaCode by preferences.stringPreference("phone_code_login")
    /**
     * The login type is an int stored under the key third_login, and this object defines none of
     * its codes.
     */
    var userAccountLoginType by preferences.intPreference("third_login")

    // -----------------------------------------------------[USER PROFILE]----------------------------------------------------

    var userProfileHasShownEditLabelRule by preferences.booleanPreference("isShowEditLabelRule")
    /**
     * Entries whose names end in Json are plain strings here; this object does no parsing or
     * validation.
     */
    var userProfilePhotoGuideHintJson by preferences.stringPreference("userProfilePhotoGuideHint")

    // -----------------------------------------------------[LARK]----------------------------------------------------

    var larkShortcutsJson by preferences.stringPreference("larkChatShortcuts")
    private var larkSocialInviteSwitch by preferences.booleanPreference("larkSocialInvite")
    private var larkShowSongCardGuide by preferences.booleanPreference("larkSongCardGuide")
    private var larkShowStopSingGuide by preferences.booleanPreference("larkStopSingGuide")
    private var larkShowStartSingGuide by preferences.booleanPreference("larkStartSingGuide")
    private var larkMatchShowStartGuide by preferences.booleanPreference("larkMatchStartGuide")
    private var larkMatchShowPrepareGuide by preferences.booleanPreference("larkMatchPrepareGuide")
    private var larkMatchShowRulesGuide by preferences.booleanPreference("larkMatchRulesGuide")

    // -----------------------------------------------------[LIVE]----------------------------------------------------

    var liveIndexDefaultTab by preferences.stringPreference("liveLaunchTab")
    var liveEntertainmentSwitch by preferences.booleanPreference("recreation_show")
    /**
     * The title argument is read from resources when the object initialises, so it stays in the
     * locale active at that moment even if the language changes later.
     */
    var liveEntertainmentTitle by preferences.stringPreference("recreation_title", Core.contextStr.getString(R.string.base_entertainment))
    var liveBroadcastRoomId by preferences.stringPreference("liveBroadcastRoomId")
    /**
     * The gift effect entries pass 100, 30 and 10, and the level entries below pass 33 and 3; all
     * are fixed in code, not derived.
     */
    var liveGiftStaticNumEffect by preferences.intPreference("liveGiftStaticNumEffect", 100)
    var liveGiftDynamicNumEffect by preferences.intPreference("liveGiftDynamicNumEffect", 30)
    var liveGiftFullscreenNumEffect by preferences.intPreference("liveGiftFullscreenNumEffect", 10)
    var liveLightAvatarLevel by preferences.intPreference("liveLightAvatarLevel", 33)
    var liveAirborneLevel by preferences.intPreference("liveAirborneLevel", 3)
    private var liveShowMenuGuide by preferences.booleanPreference("liveShowMenuGuide", true)
    var liveHasShownBackgroundGuide by preferences.booleanPreference("firstLiveBackgroundShow")
    var liveHasShownCoverGuide by preferences.booleanPreference("firstLiveCoverShow")
    var liveShowNearByLocationBannerGuide by preferences.booleanPreference("liveNearByLocationBannerGuide", true)

    // -----------------------------------------------------[MOMENTS](好友圈)---------------------------------------------------

    var momentsDefaultTopic by preferences.stringPreference("moments_default_topic", Core.contextStr.getString(R.string.base_clock_in_today))
    /**
     * Unlike most switches in this object, this one passes true.
     */
    var momentsGeoSwitch by preferences.booleanPreference("moments_geo_switch", true)
    var momentsGuidePostHintJson by preferences.stringPreference("momentsPostMomentGuideHint")
    var momentsHasShownLocationFilterGuide by preferences.booleanPreference("LocationGuideShow")

    // -----------------------------------------------------[LORDANOR](约玩)---------------------------------------------------

    var lordanorSwitch by preferences.booleanPreference("lordanorSwitch")
    var lordanorUrl by preferences.stringPreference("lordanorUrl")

    // -----------------------------------------------------[EMOTICON](表情)---------------------------------------------------

    var emoticonKeyboardHeight by preferences.intPreference("emoticonHeight", 787)
    /**
     * This flag pairs with the keyboard height above, which passes 787, so the two describe one
     * measurement.
     */
    var emoticonContainStatusBar by preferences.booleanPreference("emoticonHeightCotain")

    // -----------------------------------------------------[TELEPHONE](匿名电话)---------------------------------------------------

    var garrotorSignalEnter by preferences.booleanPreference("garrotorSignalEditEnter")

    // -----------------------------------------------------[EDIT LABEL](编辑标签)---------------------------------------------------

    var usersEditLabelGuideHintJson by preferences.stringPreference("userEditLabelGuideHint")

    /**
     * This entry is held as a long under the key appExitAbnormal, and this object sets no value
     * for it.
     */
    var appAbnormalExit by preferences.longPreference("appExitAbnormal")

    /**
     * This entry passes 3 as its second argument, and this object fixes no meaning for the number.
     */
    var appChatSpeakerphone by preferences.intPreference("appChatSpeakerphone", 3)

    /**
     * This entry passes 1, unlike userAccountLoginType, which passes no second argument.
     */
    var lastLoginPage by preferences.intPreference("appLoginPage", 1)
}
