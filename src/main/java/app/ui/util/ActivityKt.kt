/*
 * Extension helpers for activities and fragments: full-screen status bar setup, launching the
 * UCrop image cropper into a temp file, opening the feedback screen, showing a loading dialog and
 * hiding visible fragments. Each helper is standalone and shares no state. The crop helpers hand
 * their result back through the caller's onActivityResult, not through a return value.
 */
package app.ui.util

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.rx.EventBus
import app.download.FileManager
import app.download.Md5Util
import app.permission2.circularRequestCameraAndStoragePermission
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.yalantis.ucrop.UCrop
import java.io.File
import me.zennerel.core.R
import me.zennerel.model.event.FeedbackReadEvent
import org.json.JSONException
import org.json.JSONObject

/**
 * statusBarColor is a color resource id, resolved through ContextCompat; below API 21 the call
 * changes nothing.
 */
fun Activity.layoutFullScreenSupport(statusBarColor:Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val window = window
        window?.statusBarColor=ContextCompat.getColor(this, statusBarColor)
        // These flags lay the content out behind the status bar, so layouts must pad their own top
        // edge.
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
}



/**
 * The cropped JPEG goes to a new file in FileManager's temp dir. UCrop returns its Uri in
 * onActivityResult under requestCode, and the caller must read it there.
 */
fun AppCompatActivity.startCrop(srcUri: Uri, ratioX: Float, ratioY: Float,requestCode: Int) {
    // The name hashes only the current millisecond, so two crops started in the same millisecond
    // target the same file.
    val destName = Md5Util.md5HexString(System.currentTimeMillis().toString())
    val uri =
        Uri.fromFile(File(FileManager.getTempDir(), destName))
    val uCrop = UCrop.of(srcUri, uri)
    val options = UCrop.Options()
    options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
    //隐藏底部工具栏
    options.setHideBottomControls(true)
    //工具栏背景色
    options.setToolbarColor(ContextCompat.getColor(this, R.color.crop_toolbar_olor))
    //状态栏颜色
    options.setStatusBarColor(ContextCompat.getColor(this, R.color.crop_status_bar_color))
    //工具栏icon颜色
    options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.crop_toolbar_widget_color))
    uCrop.withOptions(options)
    // The aspect ratio is fixed by the ratioX:ratioY pair; for example, 1f and 1f gives a square
    // crop.
    uCrop.withAspectRatio(ratioX, ratioY)
    //初始化UCropActivity并通过onActivityResult监听裁剪结果
    uCrop.start(this, requestCode)
}


/**
 * Same crop setup as the activity variant, but started for this fragment with no request code
 * passed, so the library chooses it. A detached fragment with a null context does nothing.
 */
fun Fragment.startCrop(srcUri: Uri, ratioX: Float, ratioY: Float) {
    context?.also {
        val destName = Md5Util.md5HexString(System.currentTimeMillis().toString())
        val uri =
            Uri.fromFile(File(FileManager.getTempDir(), destName))
        val uCrop = UCrop.of(srcUri, uri)
        val options = UCrop.Options()
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        //隐藏底部工具栏
        options.setHideBottomControls(true)
        //工具栏背景色
        options.setToolbarColor(ContextCompat.getColor(it, R.color.crop_toolbar_olor))
        //状态栏颜色
        options.setStatusBarColor(ContextCompat.getColor(it, R.color.crop_status_bar_color))
        //工具栏icon颜色
        options.setToolbarWidgetColor(ContextCompat.getColor(it, R.color.crop_toolbar_widget_color))
        uCrop.withOptions(options)
        uCrop.withAspectRatio(ratioX, ratioY)
        //初始化UCropActivity并通过onActivityResult监听裁剪结果
        uCrop.start(it, this)
    }
}


/**
 * Runs only inside the callback given to circularRequestCameraAndStoragePermission, so nothing
 * happens unless that callback is invoked.
 */
fun AppCompatActivity.startFeedback(userId : Any, loginTime : String?, visitPath : String?) {
    circularRequestCameraAndStoragePermission {
        // Posting to the decor view runs the rest on the UI thread in a later message, after the
        // permission flow's current work.
        window.decorView.post {
            val profile = JSONObject()
            // org.json's put with a null value removes the key, so a null loginTime or visitPath
            // is simply absent from the profile; a JSONException leaves a partial profile that is
            // still sent.
            try {
                profile.put("userid", userId)
                profile.put("loginTime", loginTime)
                profile.put("visitPath", visitPath)
            } catch (ignored: JSONException) {
            }
            FeedbackAPI.setAppExtInfo(profile)
            FeedbackAPI.openFeedbackActivity()
            // FeedbackReadEvent is posted right after the feedback screen is asked to open, not
            // when the user leaves it.
            EventBus.getDefault().post(FeedbackReadEvent())
        }
    }
}

/**
 * canTouchOutside drives both outside-tap and back-key cancelling. The dialog is already shown,
 * and the caller owns the returned instance and must dismiss it.
 */
fun Activity.showLoadingDialog(loadingHint: String, canTouchOutside: Boolean):Dialog {
    val loadingDialog = Dialog(this, R.style.NoTitleDialog)
    val loadingV = View.inflate(this, R.layout.animloading, null)
    val textView = loadingV.findViewById<TextView>(R.id.tv_loading)
    textView.text = loadingHint
    loadingDialog.setContentView(loadingV)
    loadingDialog.setCanceledOnTouchOutside(canTouchOutside)
    loadingDialog.setCancelable(canTouchOutside)
    loadingDialog.show()
    return loadingDialog
}


/**
 * Hides every currently visible fragment in one transaction. commit() is asynchronous and throws
 * if called after the activity saved its state.
 */
fun AppCompatActivity.hideFragments(){
    val transaction = supportFragmentManager.beginTransaction()
    supportFragmentManager.fragments.forEach {
        if (it.isVisible) transaction.hide(it)
    }
    transaction.commit()
}
