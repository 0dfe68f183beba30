/*
 * Wraps a single lazily created voice engine and exposes the channel, microphone, speaker, relay
 * and background-music controls a live voice room uses. Every public method goes through
 * getEngine() with safe calls, so nothing happens when engine creation has failed. Callers join as
 * broadcaster or audience, may relay audio to another room's channel, and play background music
 * from a local cache. A missing cache file is first downloaded in a lifecycle coroutine. The
 * object holds a single mixing event handler, an optional listener and a fixed mixing volume.
 */
package app.agora

import androidx.lifecycle.LifecycleCoroutineScope
import app.callstate.AppContextHolder
import app.download.CoroutineDownloader
import app.download.DateUtil
import app.download.FileManager
import app.ui.util.LogUtil
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.RtcEngineEx
import io.agora.rtc.video.ChannelMediaInfo
import io.agora.rtc.video.ChannelMediaRelayConfiguration
import kotlinx.coroutines.launch
import java.io.File

object AgoraManager {
    /**
     * Returns the object itself, so callers can write AgoraManager.instance in the style of a
     * singleton getter.
     */
    val instance: AgoraManager get() = this

    private const val APP_ID = "AGORA_APP_ID_PLACEHOLDER"

    /**
     * Engine creation runs once. If it throws, the exception is logged and the lazy value stays
     * null for the process lifetime, so every call below uses ?. and does nothing.
     */
    private val engineLazy = lazy {
        // Set only inside apply, after both create and the cast to RtcEngineEx have succeeded; a
        // ClassCastException from the cast is caught like any other exception.
        var rtcEngineEx: RtcEngineEx? = null
        try {
            (RtcEngine.create(
                AppContextHolder.getContext(),
                APP_ID,
                app.agora.AgoraEventHandler()
            ) as RtcEngineEx).apply {
                rtcEngineEx = this
                // Volume reports every 1000 ms with smoothing factor 3 and without voice activity
                // detection.
                enableAudioVolumeIndication(1000, 3, false)
                enableWebSdkInteroperability(true)
                setLogFilter(15)
                // The log file name comes from the current date and time, so each process that
                // creates the engine writes its own file.
                setLogFile(FileManager.getAgoraLogFile("${DateUtil.getNowDateTime()}.log"))
                LogUtil.logInfo("Agora version is ${RtcEngine.getSdkVersion()}")
            }
        } catch (e: Exception) {
            LogUtil.logError("Agora engine init failed: ${e.message}")
        }

        return@lazy rtcEngineEx
    }

    /**
     * Applied to the mixing, playout and publish volumes each time mixing reaches state 710;
     * adjustAudioMixingVolume's parameter shadows it and leaves it unchanged, so a later start of
     * mixing sets the volume back to 20.
     */
    private var volume = 20

    private var eventListener: RtcEventListener? = null

    /**
     * The mixing handler currently added to the engine, if any; startAudioMixing removes the
     * previous one before replacing it, so at most one is registered through this field.
     */
    private var eventHandler: AgoraEventHandler? = null

    fun getEngine(): RtcEngineEx? {
        return engineLazy.value
    }

    /**
     * This clears the listener and unregisters the mixing handler.
     */
    fun release() {
        // The handler is removed first, so mixing callbacks no longer run while the relay stops
        // and the channel is left.
        eventHandler?.let { getEngine()?.removeHandler(it) }
        eventHandler = null
        getEngine()?.stopChannelMediaRelay()
        getEngine()?.muteLocalAudioStream(true)
        getEngine()?.leaveChannel()
        eventListener = null
    }

    fun muteRecordingVolume() {
        getEngine()?.adjustRecordingSignalVolume(0)
    }

    fun setRecordingVolumeMax() {
        getEngine()?.adjustRecordingSignalVolume(100)
    }

    fun muteLocalAudio() {
        getEngine()?.muteLocalAudioStream(true)
    }

    fun unmuteLocalAudio() {
        getEngine()?.muteLocalAudioStream(false)
    }

    fun muteRemoteAudio() {
        getEngine()?.muteAllRemoteAudioStreams(true)
    }

    fun unmuteRemoteAudio() {
        getEngine()?.muteAllRemoteAudioStreams(false)
    }

    // A voice message is being recorded: the channel's playback is muted meanwhile.
    fun startAudioRecord() = muteRemoteAudio()

    fun stopAudioRecord() = unmuteRemoteAudio()

    fun enableSpeakerphone() {
        getEngine()?.setEnableSpeakerphone(true)
    }

    fun disableSpeakerphone() {
        getEngine()?.setEnableSpeakerphone(false)
    }

    fun leaveChannel() {
        getEngine()?.leaveChannel()
    }

    /**
     * Profile, role and audio profile are set before joinChannel, so they are in place when the
     * join starts; the string "i am <uid>" is passed as the optional info.
     */
    fun joinChannel(channelId: String, uid: Int, isBroadcaster: Boolean) {
        getEngine()?.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        getEngine()?.setClientRole(
            if (isBroadcaster) Constants.CLIENT_ROLE_BROADCASTER
            else Constants.CLIENT_ROLE_AUDIENCE
        )
        getEngine()?.setAudioProfile(
            Constants.AudioProfile.getValue(Constants.AudioProfile.MUSIC_STANDARD),
            Constants.AudioScenario.getValue(Constants.AudioScenario.SHOWROOM)
        )
        getEngine()?.joinChannel(APP_ID, channelId, "i am $uid", uid)
    }

    /**
     * Always rejoins as broadcaster, whatever role was used before.
     */
    fun rejoinChannel(channelId: String, uid: Int) {
        getEngine()?.leaveChannel()
        joinChannel(channelId, uid, true)
    }

    fun joinAsBroadcaster(channelId: String, uid: Int) {
        getEngine()?.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        getEngine()?.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
        getEngine()?.setAudioProfile(
            Constants.AudioProfile.getValue(Constants.AudioProfile.MUSIC_STANDARD),
            Constants.AudioScenario.getValue(Constants.AudioScenario.SHOWROOM)
        )
        getEngine()?.joinChannel(APP_ID, channelId, "i am $uid", uid)
    }

    fun joinAsAudience(channelId: String, uid: Int) {
        getEngine()?.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        getEngine()?.setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
        getEngine()?.setAudioProfile(
            Constants.AudioProfile.getValue(Constants.AudioProfile.MUSIC_STANDARD),
            Constants.AudioScenario.getValue(Constants.AudioScenario.SHOWROOM)
        )
        getEngine()?.joinChannel(APP_ID, channelId, "i am $uid", uid)
        // Muted after the join request, so an audience member never sends local audio even if the
        // role changes later without an unmute.
        getEngine()?.muteLocalAudioStream(true)
    }

    /**
     * Changes the role without leaving the channel, and also ends any relay started by
     * startChannelMediaRelay.
     */
    fun switchToAudience() {
        getEngine()?.setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
        getEngine()?.stopChannelMediaRelay()
        getEngine()?.muteLocalAudioStream(true)
    }

    fun getAgoraEventListener(): RtcEventListener? {
        return eventListener
    }

    fun setAgoraEventListener(listener: RtcEventListener?) {
        eventListener = listener
    }

    /**
     * The destination uses the remote channel id as its name with a null token and uid 0.
     */
    fun startChannelMediaRelay(remoteChannelId: String): Boolean {
        val configuration = ChannelMediaRelayConfiguration()
        configuration.setDestChannelInfo(
            remoteChannelId,
            ChannelMediaInfo(remoteChannelId, null, 0)
        )
        val result = getEngine()?.startChannelMediaRelay(configuration)
        LogUtil.logInfo("startChannelMediaRelay result = $result")
        // result is null when there is no engine, so success means only an engine return code of
        // exactly 0.
        return result != null && result == 0
    }

    fun stopMediaRelayWithLog() {
        LogUtil.logInfo("stopChannelMediaRelay result = ${getEngine()?.stopChannelMediaRelay()}")
    }

    fun startAudioMixing(
        lifecycleScope: LifecycleCoroutineScope,
        url: String,
        loopback: Boolean,
        replace: Boolean,
        cycle: Int,
        onDownloading: () -> Unit,
        onPlaying: () -> Unit,
        onError: () -> Unit
    ) {
        // A URL without '/' cannot give a file name below; for "a/b/song.mp3" the split takes
        // "song.mp3".
        if (url.isEmpty() || url.indexOf('/') < 0) {
            LogUtil.logError("BGM URL is empty")
            return
        }

        val localSaveFile = File(FileManager.getLiveBgmDir(), url.split('/').last())

        // A zero-length file counts as not cached, so an empty leftover from a failed write is
        // downloaded again.
        if (localSaveFile.exists() && localSaveFile.length() > 0) {
            // onPlaying runs here at once and then again when the handler sees state 710.
            onPlaying()

            eventHandler?.let { getEngine()?.removeHandler(it) }

            // On an open error the cached file is deleted, so the next call downloads it again
            // instead of reusing a bad file.
            eventHandler = createMixingHandler(onPlaying) {
                onError()
                localSaveFile.delete()
            }

            getEngine()?.addHandler(eventHandler)

            getEngine()?.startAudioMixing(localSaveFile.absolutePath, loopback, replace, cycle)
        } else {
            onDownloading()

            // The download coroutine belongs to the given lifecycle scope and is cancelled with
            // it, and then no callback runs.
            lifecycleScope.launch {
                val result = CoroutineDownloader.addTask(
                    url = url,
                    file = localSaveFile
                )

                if (result.throwable != null) {
                    onError()
                    return@launch
                }

                // Re-enters this method, which now finds the downloaded file and takes the cached
                // path.
                startAudioMixing(lifecycleScope, url, loopback, replace, cycle, onDownloading, onPlaying, onError)
            }
        }
    }

    fun createMixingHandler(onPlaying: () -> Unit, onFailed: () -> Unit): AgoraEventHandler {
        return AgoraEventHandler(onFailed, onPlaying)
    }

    fun clearEventListener() {
        eventListener = null
    }

    /**
     * Changes only the engine's mixing volume for now; the handler still applies the volume field
     * the next time mixing reaches state 710.
     */
    fun adjustAudioMixingVolume(volume: Int) {
        getEngine()?.adjustAudioMixingVolume(volume)
    }

    // A guest leaves the mic: back to listening only.
    fun leaveLink() = switchToAudience()

    fun enableLocalAudio() = unmuteLocalAudio()

    // PK: the owner's audio is relayed into the other room's channel.
    fun joinPkChannel(remoteChannelId: String): Boolean = startChannelMediaRelay(remoteChannelId)

    fun stopAudioMixing() {
        // The handler is removed but the field keeps it; the next startAudioMixing removes it
        // again before adding a new one.
        eventHandler?.let { getEngine()?.removeHandler(it) }
        getEngine()?.stopAudioMixing()
    }

    /**
     * A nested class, not an inner one, which still reaches the object's getEngine() and volume
     * because they belong to a singleton object.
     */
    class AgoraEventHandler(val onFailed: () -> Unit, private val onPlaying: () -> Unit) :
        IRtcEngineEventHandler() {

        override fun onAudioMixingStateChanged(state: Int, errorCode: Int) {
            super.onAudioMixingStateChanged(state, errorCode)

            // The error check and the state check are independent, so a single callback can run
            // onFailed and the 710 branch together.
            if (errorCode == Constants.WARN_AUDIO_MIXING_OPEN_ERROR) {
                onFailed()
            }

            // 710: the mixing file has started playing
            if (state == 710) {
                getEngine()?.adjustAudioMixingVolume(volume)
                getEngine()?.adjustAudioMixingPlayoutVolume(volume)
                getEngine()?.adjustAudioMixingPublishVolume(volume)
                onPlaying()
            }
        }

    }
}
