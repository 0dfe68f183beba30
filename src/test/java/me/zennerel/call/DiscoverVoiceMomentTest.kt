/*
 * Drives the voice-moment guide dialog end to end against the shared stub backend. The test grants
 * the recording permissions, mounts storage and feeds the recorder from a fake audio source. It
 * then waits for the common settings to switch speech recognition off before showing the dialog in
 * a bare host activity. Clicks on the record view start and stop a clip, and the main looper is
 * idled or advanced so the dialog's timers and callbacks run.
 */
package me.zennerel.call

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.callstate.AppConfig
import app.http.repository.coroutines.ApiRepository
import app.launch.CommonSettingsObserver
import app.settings.AppSettings
import app.discover.adapter.OnlineAudioDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import java.time.Duration

/** Discover's post-a-voice-moment guide: a clip too short is refused; a recorded clip is uploaded and posted as a moment. */
@RunWith(RobolectricTestRunner::class)
class DiscoverVoiceMomentTest {
    /**
     * Setting AppConfig.baseUrl while the field is initialised points the app's requests at the
     * stub before the test method runs.
     */
    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    @Test
    fun aRecordedClipIsPostedAsAMomentAndATooShortOneIsRefused() {
        val me = signInAs("me")
        // Both permissions are granted up front, so the dialog can record and write the clip
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Paces the fake microphone so reads take real time. A 3200-byte read sleeps 101 ms
            // and reports all 3200 bytes as filled, without touching data.
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int { Thread.sleep(size / 32L + 1); return size }
        })
        // The launch's common settings (transSwitch 0) close speech recognition: the clip is recorded to a file.
        ApiRepository.shared.fetchCommonSettings().subscribe(CommonSettingsObserver())
        // The settings answer arrives asynchronously; until asrMode reads 0, the dialog could
        // start in whatever mode was set before.
        waitFor { AppSettings.asrMode == 0 }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Flipped by onPostSuccess and polled at the end, because uploading and posting finish off
        // the main thread.
        var done = false
        // As DiscoverFragment.showFeedGuide opens it.
        val dialog = OnlineAudioDialog.create(arrayListOf("Say hi")).also {
            it.onFeedCompleteListener = object : OnlineAudioDialog.OnFeedCompleteListener { override fun onPostSuccess() { done = true } }
        }
        dialog.show(host.supportFragmentManager, "feed_guide")
        // Runs the pending fragment transaction, so requireView below has a view to return.
        shadowOf(Looper.getMainLooper()).idle()
        val record = dialog.requireView().findViewById<View>(R.id.fl_audio_start)
        val commit = dialog.requireView().findViewById<View>(R.id.tv_online_audio_commit)

        // Stopped at once: too short, nothing to post.
        record.performClick()
        // The second click comes with no looper time elapsed, so the clip has zero length.
        record.performClick()
        assertEquals(host.getString(R.string.recoard_too_short), ShadowToast.getTextOfLatestToast())
        assertFalse(commit.isEnabled)

        // Recorded for a while (the record view's own clock; it stops by itself at its limit).
        record.performClick()
        // Advances the paused main looper's clock by 4 s, which runs the record view's timed
        // callbacks as if 4 s had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // Clicking after an automatic stop would start a new clip, so the record view is clicked
        // only while it is still recording.
        if (!commit.isEnabled) record.performClick()
        assertTrue(commit.isEnabled)
        // The backend is shared, so earlier posts are counted first. With 2 before, exactly 3 are
        // expected after the commit.
        val posts = backend.requests().count { it.startsWith("POST /v1/moments") }
        commit.performClick()
        waitFor { done }
        assertEquals(posts + 1, backend.requests().count { it.startsWith("POST /v1/moments") })
        assertTrue(dialog.posted)
    }
}
