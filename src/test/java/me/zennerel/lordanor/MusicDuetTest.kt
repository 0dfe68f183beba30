/*
 * Robolectric tests of music duets. They call the API repository as the presenters do, and drive
 * the hub and upload activities against the stub backend. Uploaded share links create a homepage
 * and its CDs, and the backend's area is checked directly. Songs are seeded into the area and then
 * read back through the repository. Visibility and delete calls are made as the owner and as
 * another user, and refusals are checked through the backend's error codes.
 */
package me.zennerel.lordanor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import me.zennerel.cyrotix.activity.CyroTixUploadActivity
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import app.http.repository.coroutines.ApiRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Music duets as their presenters call the backend: upload share links, list homepages, CDs and songs, hide and delete. */
@RunWith(RobolectricTestRunner::class)
class MusicDuetTest {

    @Test
    fun uploadedLinksBecomeAHomepageWithCdsThatTheOwnerCanHide() {
        val owner = backend.state.addUser("singer", "", "")
        val fan = backend.state.addUser("fan", "", "")
        actAs(owner)
        // With 1 as the third argument and a user link, the answer carries an iduetId. With 2 and
        // a playlist link, it carries a cdId.
        val iduetId = await(ApiRepository.shared.uploadCyroTixLink(owner.userId, 1, 1, "https://music.example/user/night-owl")).getInt("iduetId")
        val firstCd = await(ApiRepository.shared.uploadCyroTixLink(owner.userId, 1, 2, "https://music.example/playlist/rainy-days")).getString("cdId")
        await(ApiRepository.shared.uploadCyroTixLink(owner.userId, 1, 2, "https://music.example/playlist/road-trip"))
        // The first CD in the area is the rainy-days playlist, as the songs fetched by firstCd
        // below confirm.
        val cd = area.homepages[iduetId]!!.cds[0]
        area.addSong(cd, "first light", "ann")
        // This song has two artists.
        area.addSong(cd, "late train", "ann", "bob")

        // Names come from the last path segment of each link.
        assertEquals(listOf("night-owl"), await(ApiRepository.shared.fetchCyroTixHomepage(owner.userId)).homepages!!.map { it.name })
        assertEquals(listOf("rainy-days", "road-trip"), await(ApiRepository.shared.fetchCyroTixCds(owner.userId, iduetId)).createCds!!.map { it.name })
        val songs = await(ApiRepository.shared.fetchCyroTixSongs(owner.userId, iduetId, firstCd, 0))
        assertEquals(listOf("first light", "late train"), songs.songs!!.map { it.name })

        // Visibility 0 hides the CD from others. The fan then sees only road-trip.
        await(ApiRepository.shared.setIduetVisibility(iduetId, firstCd, 0))
        actAs(fan)
        assertEquals(listOf("road-trip"), await(ApiRepository.shared.fetchCyroTixCds(owner.userId, iduetId)).createCds!!.map { it.name })
        // Another user cannot delete the CD; the backend answers 40404.
        assertEquals(40404, code { await(ApiRepository.shared.deleteIduetCd(iduetId, firstCd)) })

        actAs(owner)
        // The owner's delete goes through. Road-trip is then the only CD left, even for the owner.
        await(ApiRepository.shared.deleteIduetCd(iduetId, firstCd))
        assertEquals(listOf("road-trip"), await(ApiRepository.shared.fetchCyroTixCds(owner.userId, iduetId)).createCds!!.map { it.name })
    }

    @Test
    fun aTextThatIsNoShareLinkIsRefused() {
        val owner = backend.state.addUser("singer", "", "")
        actAs(owner)
        // A text that is not a link is refused with 40011, and no homepage is made.
        assertEquals(40011, code { await(ApiRepository.shared.uploadCyroTixLink(owner.userId, 1, 1, "my favourite songs")) })
        assertTrue(await(ApiRepository.shared.fetchCyroTixHomepage(owner.userId)).homepages!!.isEmpty())
    }

    @Test
    fun theHubFromTheCallSettingsShowsTheHomepagesOrSaysThereAreNone() {
        val owner = backend.state.addUser("singer", "", "")
        val stranger = backend.state.addUser("quiet", "", "")
        actAs(owner)
        await(ApiRepository.shared.uploadCyroTixLink(owner.userId, 1, 1, "https://music.example/user/night-owl"))

        val host = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The owner expects one homepage, and the stranger expects none.
        for ((user, homepages) in listOf(owner to 1, stranger to 0)) {
            // The settings screen's call settings open the hub (CallNavigator.openCallSettings), the same intent when it is out.
            app.service.ServiceRegistry.callService?.openCallSettings(host, user.userId)
                ?: host.startActivity(android.content.Intent(host, me.zennerel.cyrotix.activity.CyroTixActivity::class.java).putExtra("remoteId", user.userId))
            val hub = org.robolectric.Robolectric.buildActivity(me.zennerel.cyrotix.activity.CyroTixActivity::class.java,
                shadowOf(host).nextStartedActivity).setup().get()
            val list = hub.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_homepage_list)
            val empty = hub.findViewById<android.view.View>(R.id.ll_empty)
            // A hand-written wait with a 10-second limit. For a user with no homepages it also
            // waits for the empty view to show, so an empty list alone does not end the loop
            // early.
            val end = System.currentTimeMillis() + 10_000
            while ((list.adapter?.itemCount ?: 0) < homepages || (homepages == 0 && empty.visibility != android.view.View.VISIBLE)) {
                assertTrue("timed out", System.currentTimeMillis() < end)
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            assertEquals(homepages, list.adapter?.itemCount ?: 0)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aQrImageOfAShareLinkBecomesACdAndAPlainImageIsRefused() {
        val owner = backend.state.addUser("scanner", "", "")
        actAs(owner)
        val dir = org.robolectric.RuntimeEnvironment.getApplication().cacheDir
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A 300 by 300 bit matrix of the link's QR code.
        val qr = QRCodeWriter().encode("https://music.example/playlist/summer-hits", BarcodeFormat.QR_CODE, 300, 300)
        // A share card: the code sits in its bottom-right corner, the part that the decoder reads.
        val images = listOf("qr.png" to { x: Int, y: Int -> qr[x, y] }, "plain.png" to { _: Int, _: Int -> false }).map { (name, dark) ->
            val bitmap = Bitmap.createBitmap(1200, 1800, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            // The code fills x from 900 to 1199 and y from 1500 to 1799, the bottom-right corner
            // of the 1200 by 1800 card. The plain image is all white.
            for (x in 0 until 300) for (y in 0 until 300) bitmap.setPixel(900 + x, 1500 + y, if (dark(x, y)) Color.BLACK else Color.WHITE)
            // Saved as PNG in the cache directory; the path is what the picker hands back.
            File(dir, name).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }.path
        }
        // The CD page's upload for the second music source (CyroTixCdPresenter.startUpload): type 4 reads a QR image.
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), CyroTixUploadActivity::class.java).putExtra("upload_type", 4)
        val upload = Robolectric.buildActivity(CyroTixUploadActivity::class.java, intent).setup().get()
        // No typed link here: the link field and its Send are hidden.
        assertEquals(android.view.View.GONE, upload.findViewById<android.view.View>(R.id.ll_input).visibility)
        // Reversed so the plain image is tried first, and its refusal is checked before the QR
        // image succeeds.
        for (path in images.reversed()) {
            upload.findViewById<android.view.View>(R.id.fl_hint_qq).performClick()
            val picker = pumpFor { shadowOf(upload).nextStartedActivityForResult }
            // Answers the picker as the album does, with the image path in the "album_result"
            // list.
            shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("album_result", arrayListOf(path)))
            if (path.endsWith("plain.png")) {
                pumpUntil { ShadowToast.getTextOfLatestToast() != null }
                assertEquals(upload.getString(R.string.music_see_upload_fail_analysis), ShadowToast.getTextOfLatestToast())
                assertTrue(area.homepages.values.none { it.userId == owner.userId })
                // Waits so that the next click is not dropped as a double tap.
                Thread.sleep(250)
            }
        }
        // The QR upload is asynchronous, so the looper is pumped until the owner's homepage has a
        // CD.
        pumpUntil { area.homepages.values.any { it.userId == owner.userId && it.cds.isNotEmpty() } }
        assertEquals(listOf("summer-hits"), area.homepages.values.single { it.userId == owner.userId }.cds.map { it.name })
    }
}
