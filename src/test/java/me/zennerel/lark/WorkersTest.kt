/*
 * Runs the app's background workers through WorkManager against the shared stub backend and checks
 * what they leave in settings, the user's database and the backend's records. Each test first
 * signs a user in with signIn, because the workers act for UserSession's user and token. run then
 * enqueues a worker and polls its WorkInfo until it finishes. The launch test goes through
 * LaunchPresenter instead, which enqueues the activation work itself, and it reads the backend's
 * activation log.
 */
package me.zennerel.lark

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.callstate.AppConfig
import app.callstate.UserSession
import app.db.DatabaseHolder
import app.settings.AppSettings
import me.zennerel.core.workmanager.ServiceWork
import me.zennerel.core.workmanager.SyncContactNotesWork
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import stubs.backend.SyncArea
import app.launch.LaunchPresenter
import me.zennerel.lark.main.activity.LaunchActivity
import org.robolectric.Robolectric

/** The background workers, enqueued on WorkManager as the app enqueues them, against the backend. */
@RunWith(RobolectricTestRunner::class)
class WorkersTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Creates a fresh backend user, issues a token that the backend accepts and puts both into
     * UserSession; it answers the id and token for direct requests.
     */
    private fun signIn(): Pair<Int, String> {
        val user = backend.state.addUser("dan", "", "")
        val token = backend.state.issueToken(user.userId)
        UserSession.currentUserId = user.userId
        UserSession.accessToken = token
        return user.userId to token
    }

    /** Enqueues [work] and waits for it to end; answers its last state. */
    private fun run(work: Class<out androidx.work.ListenableWorker>): WorkInfo.State {
        val request = OneTimeWorkRequest.Builder(work).build()
        val manager = WorkManager.getInstance(context)
        manager.enqueue(request)
        var state = WorkInfo.State.ENQUEUED
        waitFor(15_000) {
            // Until WorkManager has info for the request, the last known state is kept, starting
            // at ENQUEUED.
            state = manager.getWorkInfoById(request.id).get()?.state ?: state
            state.isFinished
        }
        // On timeout this is still an unfinished state, so the caller's assertEquals fails instead
        // of hanging.
        return state
    }

    @Test
    fun serviceWorkStoresTheCustomerServiceContact() {
        signIn()
        // Cleared first, so the check below can pass only if the worker wrote the contact.
        AppSettings.serviceContact = ""

        assertEquals(WorkInfo.State.SUCCEEDED, run(ServiceWork::class.java))

        assertTrue(AppSettings.serviceContact, AppSettings.serviceContact.startsWith("{"))
    }

    @Test
    fun syncContactNotesWorkWritesTheNotesIntoTheContacts() {
        val (me, token) = signIn()
        val eve = backend.state.addUser("eve", "", "").userId
        val fay = backend.state.addUser("fay", "", "").userId
        post("v3/relation/friends/$eve/note", token, "{\"note\":\"sister\"}")
        post("v3/relation/friends/$fay/note", token, "{\"note\":\"coach\"}")
        // An empty note is refused by the server and leaves nothing behind.
        assertEquals(400, post("v3/relation/friends/$me/note", token, "{\"note\":\" \"}"))

        assertEquals(WorkInfo.State.SUCCEEDED, run(SyncContactNotesWork::class.java))

        // Room refuses queries on the main thread, which is the test's.
        val notes = java.util.concurrent.Executors.newSingleThreadExecutor().submit<List<String?>> {
            val contacts = DatabaseHolder.getUserDb(me).contactDao
            // The note for the signed-in user was refused above, so null is expected in its place.
            listOf(contacts.findLatest(eve)?.note, contacts.findLatest(fay)?.note, contacts.findLatest(me)?.note)
        }.get()
        assertEquals(listOf("sister", "coach", null), notes)
    }

    @Test
    fun syncContactNotesWorkFailsWhenTheSessionIsRefused() {
        signIn()
        // The backend never issued this token, so the worker's request is refused.
        UserSession.accessToken = "expired"

        assertEquals(WorkInfo.State.FAILED, run(SyncContactNotesWork::class.java))
    }

    @Test
    fun theLaunchReportsTheActivationOnceOnItsChannel() {
        signIn()
        AppConfig.channel = "bilibili"
        AppConfig.isBytedance = true
        AppSettings.appActive = false
        // SyncArea is shared across tests, so only the entries added after this count are checked.
        val before = SyncArea.activations.size
        val presenter = LaunchPresenter(Robolectric.buildActivity(LaunchActivity::class.java).get())
        try {
            // As the launch enqueues them: bilibili's AppActiveWork (convType 1) and bytedance's (convType 0).
            presenter.startBackgroundWork()
            waitFor(15_000) { SyncArea.activations.size == before + 2 && AppSettings.appActive }
            // Each entry's last slash-separated part is dropped, which leaves the channel and
            // convType to compare.
            assertEquals(setOf("bilibili/1", "bytedance/0"), SyncArea.activations.drop(before).map { it.substringBeforeLast('/') }.toSet())

            // Reported once: a later launch enqueues nothing.
            presenter.startBackgroundWork()
            // Gives any work enqueued by mistake time to reach the backend before the count is
            // checked.
            Thread.sleep(1_000)
            assertEquals(before + 2, SyncArea.activations.size)
        } finally {
            // Restored so that later tests see the default channel and flag.
            AppConfig.channel = ""
            AppConfig.isBytedance = false
        }
    }

    private fun post(path: String, token: String, json: String): Int {
        val request = Request.Builder().url(backend.baseUrl() + path).header("Authorization", token)
            .post(json.toRequestBody("application/json".toMediaType())).build()
        // Answers the HTTP status; use closes the response.
        return http.newCall(request).execute().use { it.code }
    }

    companion object {
        private val http = OkHttpClient()
        /**
         * Created on first use, and it also points AppConfig.baseUrl at the stub backend so the
         * app's own requests go there.
         */
        private val backend: Backend by lazy { Backend.shared().also { AppConfig.baseUrl = it.baseUrl() } }
    }
}
