/*
 * Shows a short toast with seq formatted into a string resource, but only while the service holds
 * a live activity. Otherwise running it does nothing.
 */
package me.zennerel.live.service

import app.ui.util.toastShort
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity

internal class CloseAutoRunnable(
    private val self: LiveRoomService,
    private val seq: Int
) : Runnable {
    override fun run() {
        val activity: LiveActivity? = self.liveActivity
        if (activity != null) {
            activity.toastShort { self.getString(R.string.live_team_manager_team_close_auto_main, seq) }
        }
    }
}
