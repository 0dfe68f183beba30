/*
 * Keeps a single process-wide binding to the recording service and routes listener and stop calls
 * through its binder. Those calls silently do nothing until onServiceConnected stores the binder,
 * and again after a disconnect or release.
 */
package screenrecord.client

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.ui.util.LogUtil
import java.io.File
import me.zennerel.live.service.ScreenRecordService

object ScreenRecordConnection {
    private var binder: ScreenRecordBinder? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                binder = service as ScreenRecordBinder
            } catch (e: ClassCastException) {
                LogUtil.logError("onServiceConnected error: " + e.message)
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            binder = null
        }
    }

    fun unbind(context: Context) {
        context.unbindService(connection)
    }

    fun bind(context: Context) {
        val intent = Intent(context, ScreenRecordService::class.java)
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    fun setRecordListener(screenRecord: (File, File) -> Unit) {
        binder?.setListener(screenRecord)
    }

    fun setEnabled(enabled: Boolean) {
        binder?.setActive(enabled)
    }

    /**
     * Clears the listener and drops the binder without unbinding, so unbind is still needed to
     * release the service connection.
     */
    fun release() {
        binder?.clearListener()
        binder = null
    }
}
