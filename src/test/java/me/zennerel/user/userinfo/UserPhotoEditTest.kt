/*
 * Drives the profile editor's photo screen under Robolectric against a local backend that records
 * requests and keeps saved profiles in a shared `area`. Each test signs in a new user and opens
 * UpdateUserPhotoActivity with that user's photos in the "user_photo" extra. It waits for the
 * six-slot RecyclerView and lays it out by hand so that view holders exist. The album and crop
 * activities are answered with `receiveResult` on the intents the screen started. Outcomes are
 * read from toasts, the backend's request log and stored profile, the screen's result intent, and
 * a freshly built UpdateProfileActivity.
 */
package me.zennerel.user.userinfo

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.callstate.AppConfig
import app.callstate.UserSession
import me.zennerel.model.data.media.Image
import me.zennerel.user.R
import me.zennerel.user.userinfo.activity.UpdateProfileActivity
import me.zennerel.user.userinfo.activity.UpdateUserPhotoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import stubs.backend.UserArea
import java.io.File

/** The photo editor (the profile editor's photos): an empty slot takes an album photo, cropped and uploaded, and drops its charm offer; a failed crop is reported; saving sends the photos, which the editor shows when reopened; a photo whose replacement fails to upload stays. */
@RunWith(RobolectricTestRunner::class)
class UserPhotoEditTest {

    @Test
    fun anAddedPhotoIsCroppedUploadedAndSaved() {
        val me = backend.state.addUser("pia", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        // Without a portrait the profile editor's pager has the sign-up's default avatar, a page to tap.
        assertEquals(1, editorPhotos())
        // As the profile editor opens it: the user's photos (here the avatar) in "user_photo", request 5000.
        val intent = Intent().putParcelableArrayListExtra("user_photo", arrayListOf(Image(name = "avatar", imageUrl = backend.baseUrl() + "files/avatar")))
        val screen = Robolectric.buildActivity(UpdateUserPhotoActivity::class.java, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), UpdateUserPhotoActivity::class.java)).setup().get()
        val slots = waitForView(screen) { (it as? RecyclerView)?.takeIf { r -> r.adapter?.itemCount == 6 } } as RecyclerView
        // Without a measure and layout of fixed size, `findViewHolderForAdapterPosition` answers
        // null.
        slots.measure(0, 0); slots.layout(0, 0, 1000, 3000)
        // Granted before the slot is tapped; the test then expects the album to be the next
        // started activity.
        shadowOf(screen.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Slot 0 holds the avatar, so slot 1 is the first empty one.
        slots.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { shadowOf(screen).peekNextStartedActivityForResult() != null }
        // Reading `nextStartedActivityForResult` removes it, so the next peek waits for the crop
        // screen.
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals("me.zennerel.common.activity.AlbumCompatActivity", pick.intent.component!!.className)
        // 2048 bytes whose values cycle through all 256 byte values; the content only needs to
        // survive the crop and upload.
        val photo = File(screen.cacheDir, "sea.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("album_result", arrayListOf(photo.path)))
        waitFor { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val crop = shadowOf(screen).nextStartedActivityForResult
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.intent.component!!.className)
        // An OK result without UCrop's output URI must produce the crop-failed toast.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, Intent())
        waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.image_crop_failed) }
        assertEquals(screen.getString(R.string.image_crop_failed), ShadowToast.getTextOfLatestToast())

        val cropped = File(screen.cacheDir, "cropped.jpg").apply { writeBytes(photo.readBytes()) }
        // The same crop intent is answered again, this time with a copy of the picked file as the
        // output.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI, android.net.Uri.fromFile(cropped)))
        // The upload's first sign in the backend log is its token request.
        waitFor { backend.requests().any { it.startsWith("GET /v1/fs/tokens") } }
        val uploaded = System.currentTimeMillis() + 1500 // the upload stand-in copies the file and answers on the main thread
        // `waitFor` keeps idling the main looper until the time passes, so the upload's
        // main-thread answer is delivered.
        waitFor { System.currentTimeMillis() > uploaded }
        // The filled slot no longer offers its charm over the picture.
        val charm = { (slots.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.tv_current_charm)?.parent as? View)?.visibility }
        // Re-laid out on each poll so the rebound view holder reflects the filled slot.
        waitFor { slots.measure(0, 0); slots.layout(0, 0, 1000, 3000); charm() == View.GONE }
        assertEquals(View.GONE, charm())
        screen.onOptionsItemSelected(RoboMenuItem(R.id.menu_save))
        // `area.profiles` is filled by the backend when the save request arrives.
        waitFor { area.profiles[me.userId]?.has("photos") == true }
        // Expects the avatar first, then the uploaded photo.
        assertEquals(2, area.profiles[me.userId]!!.getAsJsonArray("photos").size())
        assertEquals("avatar", area.profiles[me.userId]!!.getAsJsonArray("photos")[0].asJsonObject["name"].asString)
        // No moment: the editor hands back the photos at the addresses that the save answered (the session's avatar is the first), not the local crop file.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        // The negative button ends the screen; its result intent is read only after it finishes.
        waitFor { screen.isFinishing }
        val returned = shadowOf(screen).resultIntent.getParcelableArrayListExtra<Image>("user_photo")!!
        // Slot 1 must carry the address the backend stored, not the local file.
        assertEquals(area.profiles[me.userId]!!.getAsJsonArray("photos")[1].asJsonObject["imageUrl"].asString, returned[1].imageUrl)
        // Reopened, the profile editor shows both saved photos.
        assertEquals(2, editorPhotos())
    }

    @Test
    fun aPhotoWhoseReplacementFailsToUploadStays() {
        val me = backend.state.addUser("rex", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        val avatar = backend.baseUrl() + "files/avatar"
        val intent = Intent().putParcelableArrayListExtra("user_photo", arrayListOf(Image(name = "avatar", imageUrl = avatar)))
        val screen = Robolectric.buildActivity(UpdateUserPhotoActivity::class.java, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), UpdateUserPhotoActivity::class.java)).setup().get()
        val slots = waitForView(screen) { (it as? RecyclerView)?.takeIf { r -> r.adapter?.itemCount == 6 } } as RecyclerView
        slots.measure(0, 0); slots.layout(0, 0, 1000, 3000)
        shadowOf(screen.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The only photo offers its replacement; the cropped replacement's upload fails.
        slots.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 0, 0)
        waitFor { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val photo = File(screen.cacheDir, "hill.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("album_result", arrayListOf(photo.path)))
        waitFor { shadowOf(screen).peekNextStartedActivityForResult() != null }
        // The crop's output URI points to "gone.jpg", which is never created, so the upload has no
        // file to send.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI, android.net.Uri.fromFile(File(screen.cacheDir, "gone.jpg"))))
        waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.image_upload_failed) }
        // The photo that was there is kept.
        assertEquals(avatar, (slots.adapter as app.upload.state.PhotoListAdapter).getImageAt(0)?.imageUrl)
    }

    private fun editorPhotos(): Int? {
        // Builds a new UpdateProfileActivity on each call, so it reflects the current saved
        // profile.
        val pager = Robolectric.buildActivity(UpdateProfileActivity::class.java).setup().get().findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_photo_list)
        waitFor { (pager.adapter?.count ?: 0) > 0 }
        // Null when the pager never got an adapter within `waitFor`'s 30 seconds.
        return pager.adapter?.count
    }

    /**
     * Walks the whole view tree on each poll and keeps the first view that `match` returns; after
     * that, `match` is no longer called.
     */
    private fun waitForView(a: Activity, match: (View) -> View?): View {
        var found: View? = null
        fun walk(v: View) { if (found == null) found = match(v); if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        waitFor { walk(a.window.decorView); found != null }
        return found!!
    }

    companion object {
        /**
         * Created eagerly and shared by every test in the class, so tests read saved profiles from
         * it by user id; each test adds its own user.
         */
        private val area = UserArea()
        /**
         * Started on first use, with the app's base URL set to it; both tests reach it before
         * opening any screen.
         */
        private val backend: Backend by lazy {
            Backend.start(stubs.backend.SysArea(), stubs.backend.AccountArea(), stubs.backend.AccountJobsArea(), area).also { AppConfig.baseUrl = it.baseUrl() }
        }
    }
}
