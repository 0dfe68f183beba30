/*
 * Runs the call-background flow: one image is picked from the album, cropped to the screen size,
 * and announced through a CallBackgroundEvent, after which the screen hands off to the activity
 * named by the "from" extra. Request codes 9001 and 9003 tie pickBackground and cropImage to their
 * branches in handleActivityResult. The success, error and cancel paths all end by starting the
 * target activity and finishing this one, except RESULT_OK with any other request code, which does
 * nothing. When targetClassName is null, the screen stays open.
 */
package app.call.presenter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.album2.AlbumPicker
import app.cache.base.BasePresenter
import app.rx.AppEventBus
import app.ui.util.startCrop
import com.yalantis.ucrop.UCrop
import me.zennerel.call.R
import me.zennerel.lark.setting.activity.CallSettingActivity
import me.zennerel.model.event.call.CallBackgroundEvent
import java.io.File

class CallSettingPresenter(activity: CallSettingActivity) : BasePresenter<CallSettingActivity>(activity) {

    /**
     * Class name of the activity to return to, read from the "from" extra or the saved bundle;
     * null makes every hand-off a no-op.
     */
    private var targetClassName: String? = null


    /**
     * When a saved bundle exists, only the target is restored and the picker is not reopened, so a
     * recreated screen does not launch the album again.
     */
    fun setup(savedInstanceState: Bundle?) {
        withUserId {
            onActionChanged(it)
        }
        if (savedInstanceState != null) {
            targetClassName = savedInstanceState.getString("from")
        } else {
            // A missing intent gives a null action and a missing extra gives 0; only 1 opens the
            // picker.
            val action = view?.intent?.getIntExtra("action", 0)
            targetClassName = view?.intent?.getStringExtra("from")
            action?.let {
                if (it == 1) {//如果action为1，则是打开通话页面的背景编辑
                    pickBackground()
                }
            }
        }
    }

    fun pickBackground() {
        view?.let {
            val picker = AlbumPicker.create()
            picker.setChoose(1)
            picker.setMaxSelect(1)
            picker.setFrom("wildcall_background")
            picker.start(it, 9001)
        }
    }


    fun cropImage(uri: Uri) {
        view?.let {
            val widthPixels = it.resources.displayMetrics.widthPixels
            val heightPixels = it.resources.displayMetrics.heightPixels
            // The crop target is the full display size in pixels, for example 1080 by 1920 for a
            // 1080×1920 screen; code 9003 routes the result back here.
            it.startCrop(uri, widthPixels.toFloat(), heightPixels.toFloat(), 9003)
        }
    }


    fun onActionChanged(action: Int) {

    }


    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    9001 -> {
                        val paths = AlbumPicker.getAlbumResult(data)
                        // An empty or absent selection abandons the flow and returns to the
                        // target.
                        if (paths == null || paths.size == 0) {
                            openTargetActivity()
                            return
                        }
                        val path = paths[0]
                        val uri = Uri.fromFile(File(path))
                        cropImage(uri)
                    }
                    9003 -> {
                        if (data == null) {
                            openTargetActivity()
                            return
                        }
                        val uri = UCrop.getOutput(data)
                        if (uri == null) {
                            openTargetActivity()
                            return
                        }
                        // Carries the cropped file's path with needUpload set, for any listener on
                        // the app event bus.
                        val event = CallBackgroundEvent()
                        event.localPath = uri.path
                        event.needUpload = true
                        AppEventBus.getInstance().post(event)
                        // Same hand-off as openTargetActivity, written inline.
                        view?.let {
                            targetClassName?.let { name ->
                                val intent = Intent()
                                intent.setClassName(it, name)
                                it.startActivity(intent)
                                it.finish()
                            }
                        }
                    }
                }
            }
            // Crop failure shows a toast and then returns to the target like a cancel.
            UCrop.RESULT_ERROR -> {
                view?.showToastResource(R.string.call_crop_error)
                openTargetActivity()
            }
            else -> {// Activity.RESULT_CANCELED and other
                openTargetActivity()
            }
        }
    }

    fun openTargetActivity() {
        view?.let {
            targetClassName?.let { name ->
                val intent = Intent()
                intent.setClassName(it, name)
                it.startActivity(intent)
                it.finish()
            }
        }
    }

    /**
     * Uses the same "from" key as the intent extra, so setup and restoreState read it back
     * identically.
     */
    fun saveState(outState: Bundle) {
        outState.putString("from", targetClassName)
    }

    fun restoreState(outState: Bundle) {
        targetClassName = outState.getString("from")
    }

}
