package app.callstate.download

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/** Opens the camera to take one photo into [output]; the result comes back to [activity] under [requestCode]. */
fun startCameraCapture(activity: Activity?, requestCode: Int, output: File?) {
    activity ?: return
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    output?.let { intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(it)) }
    if (intent.resolveActivity(activity.packageManager) != null) {
        activity.startActivityForResult(intent, requestCode)
    }
}
