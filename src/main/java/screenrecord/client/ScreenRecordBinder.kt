/*
 * Binder handed to clients of the recording service, holding at most one result listener and
 * forwarding stop requests.
 */
package screenrecord.client

import android.os.Binder
import java.io.File
import me.zennerel.live.service.ScreenRecordService

class ScreenRecordBinder(private val service: ScreenRecordService) : Binder() {
    private var listener: ((File, File) -> Unit)? = null

    fun dispatchResult(path: File, json: File) {
        listener?.invoke(path, json)
    }

    fun setListener(screenRecord: (File, File) -> Unit) {
        this.listener = screenRecord
    }

    /**
     * The flag goes straight to finishRecording as its cancel argument.
     */
    fun setActive(cancel: Boolean) {

        service.finishRecording(cancel)
    }

    fun clearListener() {
        listener = null
    }
}
