/*
 * Tests the album picker through a fake MediaStore provider and two launch paths. Files written
 * into the cache dir are served as gallery rows. The picker is started for a result from a bare
 * host, and the activity it asks for is built from that recorded intent. Its view-pager pages are
 * found by fragment tag: page 0 lists folders and page 1 lists one folder's photos. The camera
 * case registers a capture handler and turns on StrictMode's file-URI death penalty. It then
 * writes the photo where the capture intent asked and returns RESULT_OK. Both cases read the
 * chosen paths back through AlbumPicker.getAlbumResult.
 */
package me.zennerel.common.activity

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.album2.AlbumPicker
import me.zennerel.common.waitFor
import me.zennerel.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** Picking photos (as the report screen opens the picker): the gallery is grouped into folders, a folder lists its photos, two picked ones come back; confirm stays off with none picked; a photo taken with the camera comes back. */
@RunWith(RobolectricTestRunner::class)
class AlbumPickTest {

    /** The device's gallery: the rows of MediaStore's images that the picker asks for. */
    class Gallery(private val paths: List<String>) : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the uri, selection and sort, and returns one row per path with the values path,
         * 0L, "image/png" and file length. MatrixCursor matches values to columns by position, so
         * the picker's projection must have exactly these four columns in this order.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { paths.forEach { addRow(arrayOf(it, 0L, "image/png", File(it).length())) } }
        /**
         * The gallery is read-only here: inserts yield null and deletes and updates touch no rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun aFolderIsOpenedAndTwoPickedPhotosComeBack() {
        val app = RuntimeEnvironment.getApplication()
        // Writes three 64-byte files, two under cats and one under dogs. Grouping by parent folder
        // therefore gives two folders, with counts 2 and 1. mkdirs is needed because these
        // subfolders do not exist in the cache dir.
        val paths = listOf("cats/a.png", "cats/b.png", "dogs/c.png").map { File(app.cacheDir, it).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64)) }.path }
        // Registering under MediaStore.AUTHORITY routes the picker's image queries to Gallery.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Gallery(paths))
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The launch is recorded on the host as an activity-for-result with request code 7.
        // maxSelect 3 leaves room for the two picks below.
        AlbumPicker.create().setChoose(1).setMaxSelect(3).setSingle(1).setFrom("report").start(host, 7)
        val started = shadowOf(host).nextStartedActivityForResult
        // visible() attaches the window so the RecyclerViews lay out and gain the children counted
        // below.
        val album = Robolectric.buildActivity(AlbumCompatActivity::class.java, started.intent).setup().visible().get()

        // Uses FragmentPagerAdapter's tag form, android:switcher:<pager id>:<position>.
        fun page(n: Int) = album.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.vp_album}:$n")!!.requireView()
        val folders = page(0).findViewById<RecyclerView>(R.id.v_recycler_folder)
        waitFor { folders.childCount == 2 }
        // Folder order is not assumed, so the cats row is found by its name.
        val cats = (0 until 2).map { folders.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_album_name).text == "cats" }
        assertEquals("2", cats.findViewById<TextView>(R.id.tv_images_count).text.toString())
        cats.performClick()

        val page = page(1)
        val photos = page.findViewById<RecyclerView>(R.id.v_recycler_folder)
        // Page 1 reuses the v_recycler_folder id for the photo grid, which holds a.png and b.png.
        waitFor { photos.childCount == 2 }
        assertFalse(page.findViewById<TextView>(R.id.btn_confirm).isEnabled)
        for (i in 0 until 2) {
            photos.getChildAt(i).findViewById<android.view.View>(R.id.iv_selected).performClick()
            // Each pick is waited on before the next click, so the second tap lands on a settled
            // list.
            waitFor { page.findViewById<TextView>(R.id.btn_confirm).isEnabled }
        }
        page.findViewById<TextView>(R.id.btn_confirm).performClick()
        waitFor { album.isFinishing }
        // The result is compared as a set, so the picker may return the two paths in either order.
        assertEquals(paths.take(2).toSet(), AlbumPicker.getAlbumResult(shadowOf(album).resultIntent)!!.toSet())
    }

    @Test
    fun aPhotoTakenWithTheCameraComesBack() {
        val app = RuntimeEnvironment.getApplication()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // The device has a camera app and, as Android 7 and later do for this app, refuses to hand another app a file:// address.
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "camera.Shoot"; applicationInfo = ApplicationInfo().apply { packageName = "camera" } } }
        // Without a resolvable handler for ACTION_IMAGE_CAPTURE, there would be no camera to
        // launch.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
        StrictMode.enableDeathOnFileUriExposure()
        try {
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            AlbumPicker.create().setChoose(1).setMaxSelect(1).setFrom("report").start(host, 7)
            val album = Robolectric.buildActivity(AlbumCompatActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().visible().get()
            // Clicks the album's menu item with id 1, which this test expects to start the
            // capture.
            shadowOf(album).clickMenuItem(1)
            val shot = shadowOf(album).nextStartedActivityForResult
            // The camera app writes its photo where it was asked to.
            app.contentResolver.openOutputStream(shot.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use {
                // An 8×8 bitmap compressed at quality 90 gives a non-empty file, which the final
                // length check relies on.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
            // The data intent is null because a capture result leaves the photo at EXTRA_OUTPUT
            // rather than in the reply.
            shadowOf(album).receiveResult(shot.intent, Activity.RESULT_OK, null)
            waitFor { album.isFinishing }
            // single() also requires that exactly one path comes back.
            assertTrue(File(AlbumPicker.getAlbumResult(shadowOf(album).resultIntent)!!.single()).length() > 0)
        } finally {
            // Cleared in finally so the penalty does not leak into later tests in the same
            // process.
            StrictMode.disableDeathOnFileUriExposure()
        }
    }
}
