package app.callstate.download

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/** Opens the camera to take one photo into [output]; the result comes back to [activity] under [requestCode]. */
fun startCameraCapture(activity: Activity?, requestCode: Int, output: File?) {
    activity ?: return
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    output?.let { intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.packageName + ".provider", it)).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION) }
    if (intent.resolveActivity(activity.packageManager) != null) {
        activity.startActivityForResult(intent, requestCode)
    }
}
