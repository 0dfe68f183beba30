/*
 * Holds mutable live flags; postQuitEvent posts a forced LiveQuitEvent with needPostServer false,
 * only while CallBusyGuard.isInLive() is true.
 */
package app.download

import app.callstate.CallBusyGuard
import app.rx.AppEventBus
import me.zennerel.model.event.live.LiveQuitEvent

object LiveState {
    var liveActive: Boolean = false

    var keepAlive: Boolean = true

    var autoPlay: Boolean = true

    fun postQuitEvent() {
        if (CallBusyGuard.isInLive()) {
            AppEventBus.getInstance().post(LiveQuitEvent().apply {
                needPostServer = false
                forceQuit = true
            })
        }
    }
}
