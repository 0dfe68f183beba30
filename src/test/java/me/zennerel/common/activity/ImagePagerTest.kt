package me.zennerel.common.activity

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.widget.TextView
import app.download.Md5Util
import me.zennerel.common.waitFor
import me.zennerel.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Viewing images (a moment's or a chat's photos): the pager opens on the tapped one with its counter; saving copies it to the downloads once, a second save is refused as already there. */
@RunWith(RobolectricTestRunner::class)
class ImagePagerTest {

    @Test
    fun theShownImageIsSavedOnce() {
        val app = RuntimeEnvironment.getApplication()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Each file's last byte is its name's length, 3 for "sea" and 4 for "hill", so the two
        // files' contents differ and the byte check below can tell which one was copied.
        val photos = listOf("sea", "hill").map { name ->
            File(app.cacheDir, "$name.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, 0, name.length.toByte())) }.absolutePath
        }
        val intent = Intent(app, ImagePagerActivity::class.java)
            .putStringArrayListExtra("urls", ArrayList(photos)).putExtra("position", 1)
        val pager = Robolectric.buildActivity(ImagePagerActivity::class.java, intent).setup().get()
        // Position 1 of two images reads as "2/2", the index plus one over the count.
        assertEquals("2/2", pager.findViewById<TextView>(R.id.tv_indicator).text.toString())

        pager.findViewById<android.view.View>(R.id.iv_save_image).performClick()
        // The copy is named from the hash of the source path string, not of its bytes.
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "%s.jpg".format(Md5Util.md5HexString(photos[1])))
        // Saving completes asynchronously, so the success toast is polled for.
        waitFor { ShadowToast.getTextOfLatestToast() == pager.getString(R.string.base_save_photo_success) }
        assertEquals(pager.getString(R.string.base_save_photo_success), ShadowToast.getTextOfLatestToast())
        // Compares against photos[1], proving the shown image was copied rather than the first
        // one.
        assertTrue(saved.readBytes().contentEquals(File(photos[1]).readBytes()))

        // The same image again is not copied twice.
        pager.findViewById<android.view.View>(R.id.iv_save_image).performClick()
        // The success toast is still the latest, so waiting for a different prefix ensures the
        // second save's toast has appeared.
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("Already saved at") == true }
        assertEquals(pager.getString(R.string.base_img_is_exists, saved.absolutePath), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anImageGivenAsFileUriIsSaved() {
        val app = RuntimeEnvironment.getApplication()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val photo = File(app.cacheDir, "lake.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, 0, 4)) }
        val intent = Intent(app, ImagePagerActivity::class.java)
            .putStringArrayListExtra("urls", arrayListOf("file://" + photo.absolutePath)).putExtra("position", 0)
        val pager = Robolectric.buildActivity(ImagePagerActivity::class.java, intent).setup().get()

        pager.findViewById<android.view.View>(R.id.iv_save_image).performClick()
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "%s.jpg".format(Md5Util.md5HexString(photo.absolutePath)))
        waitFor { ShadowToast.getTextOfLatestToast() == pager.getString(R.string.base_save_photo_success) }
        assertTrue(saved.readBytes().contentEquals(photo.readBytes()))
    }
}
