package app.live.launcher

import android.app.Activity
import android.content.Intent
import app.callstate.CallBusyGuard
import app.service.ServiceRegistry
import me.zennerel.live.activity.LiveActivity
import me.zennerel.model.data.live.LiveFromEnum
import me.zennerel.model.data.live.LiveInfo

/**
 * Opens a live room: set the room and its options, then start. One launch at a time; each
 * withLiveInfo/with starts a new set of options.
 */
object LiveLauncher {

    private const val EXTRA_LIVE_INFO = "live_info"
    private const val EXTRA_SOURCE = "live_source"
    private const val EXTRA_SOURCE_INDEX = "live_source_index"
    private const val EXTRA_LIST_POSITION = "live_list_position"
    private const val EXTRA_AUDITING = "live_auditing"
    private const val EXTRA_FROM = "live_from"
    private const val EXTRA_AUTO_START = "live_auto_start"
    private const val EXTRA_AUDIO_ONLY = "live_audio_only"

    @get:JvmName("instance0")
    val instance: LiveLauncher
        get() = this

    fun getInstance(): LiveLauncher = this

    private var liveInfo: LiveInfo? = null
    var source: String = ""
    var sourceIndex: Int = -1
    var listPosition: Int = -1
    var auditing: Boolean = false
    var fromEnum: LiveFromEnum? = null
    var autoStart: Boolean = false
    var audioOnly: Boolean = false
    private var notice: String? = null
    private val quickJoinCounts = HashMap<Int, Int>()

    fun withLiveInfo(liveInfo: LiveInfo): LiveLauncher {
        this.liveInfo = liveInfo
        source = ""
        sourceIndex = -1
        listPosition = -1
        auditing = false
        fromEnum = null
        autoStart = false
        audioOnly = false
        return this
    }

    fun with(liveInfo: LiveInfo): LiveLauncher = withLiveInfo(liveInfo)

    fun from(source: String?): LiveLauncher = setSource(source ?: "")

    fun setSource(source: String): LiveLauncher = apply { this.source = source }

    fun setListPosition(position: Int): LiveLauncher = apply { listPosition = position }

    fun setAuditing(auditing: Boolean): LiveLauncher = apply { this.auditing = auditing }

    fun setFromEnum(fromEnum: LiveFromEnum?): LiveLauncher = apply { this.fromEnum = fromEnum }

    fun setNotice(notice: String?): LiveLauncher = apply { this.notice = notice }

    /** The notice set for the room being opened, read once by the room. */
    fun getNotice(): String? = notice.also { notice = null }

    /** Counts quick-join taps per label; the count goes with the request. */
    fun incrementCount(labelId: Int): Int {
        val count = (quickJoinCounts[labelId] ?: 0) + 1
        quickJoinCounts[labelId] = count
        return count
    }

    /** Opens the room unless the user is busy in another room or a call (which shows a toast). */
    fun startIfAllowed(activity: Activity) {
        val info = liveInfo ?: return
        if (CallBusyGuard.isCurrentRoom(info.liveId) || CallBusyGuard.checkLiveBusy()) {
            start(activity)
        }
    }

    fun startRoom(activity: Activity) = startIfAllowed(activity)

    fun open(activity: Activity) = startIfAllowed(activity)

    fun start(activity: Activity) {
        val info = liveInfo ?: return
        val intent = Intent(activity, LiveActivity::class.java)
        intent.putExtra(EXTRA_LIVE_INFO, info)
        intent.putExtra(EXTRA_SOURCE, source)
        intent.putExtra(EXTRA_SOURCE_INDEX, sourceIndex)
        intent.putExtra(EXTRA_LIST_POSITION, listPosition)
        intent.putExtra(EXTRA_AUDITING, auditing)
        intent.putExtra(EXTRA_AUTO_START, autoStart)
        intent.putExtra(EXTRA_AUDIO_ONLY, audioOnly)
        fromEnum?.let { intent.putExtra(EXTRA_FROM, it.name) }
        // The app's live service opens the room and records it among the rooms visited (its owner).
        ServiceRegistry.liveService?.openLiveActivity(activity, intent.extras!!, Intent.FLAG_ACTIVITY_SINGLE_TOP, info.owner?.userId)
    }

    fun getLiveInfo(intent: Intent): LiveInfo? = intent.getParcelableExtra(EXTRA_LIVE_INFO)

    fun getSource(intent: Intent): String = intent.getStringExtra(EXTRA_SOURCE) ?: ""

    fun isAutoStart(intent: Intent): Boolean = intent.getBooleanExtra(EXTRA_AUTO_START, false)

    fun isAudioOnly(intent: Intent): Boolean = intent.getBooleanExtra(EXTRA_AUDIO_ONLY, false)

    fun isAuditing(intent: Intent): Boolean = intent.getBooleanExtra(EXTRA_AUDITING, false)
}
