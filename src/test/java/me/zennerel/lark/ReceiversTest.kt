/*
 * Drives the headset and network receivers with real system broadcasts on the Robolectric
 * application and checks what their subscribers and listeners hear. Each broadcast is followed by
 * idle() so that the receivers run before the assertions. The network test sets the active network
 * through the ConnectivityManager shadow before each broadcast, so the receiver reads the state
 * that the test chose.
 */
package me.zennerel.lark

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import app.network.NetworkManager
import app.network.NetworkType
import app.network2.HeadSetEvents
import me.zennerel.common.network.NetworkChangedReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** The headset and network receivers, registered as the app registers them. */
@RunWith(RobolectricTestRunner::class)
class ReceiversTest {

    private val context: Context = RuntimeEnvironment.getApplication()


    @Test
    fun headsetPlugsAreReportedUntilTheSubscriptionEnds() {
        val seen = mutableListOf<Boolean>()
        // Each emitted Boolean is recorded in order, and the subscription is kept so it can be
        // disposed before the last broadcast.
        val subscription = HeadSetEvents.observe(context).subscribe { seen.add(it) }

        context.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        // A broadcast without a state is not a plug event.
        context.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG))
        context.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0))
        idle()
        // Disposed only after the queued broadcasts were delivered, so the plug sent next must not
        // reach seen.
        subscription.dispose()
        context.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        idle()

        // The current state first (no wired headset), then each plug and unplug.
        assertEquals(listOf(false, true, false), seen)
    }

    @Test
    fun listenersHearOnlyARealChangeOfNetwork() {
        val events = mutableListOf<String>()
        val manager = NetworkManager(context, NetworkChangedReceiver())
        val listener = object : NetworkManager.NetworkListener {
            override fun onNetworkChanged(networkType: NetworkType?) { events.add("changed $networkType") }
            override fun onNetworkLost() { events.add("lost") }
        }
        // Mobile is set before the listener is added, so it is the starting state and is never
        // reported; the first event is the switch to wifi.
        connect(ConnectivityManager.TYPE_MOBILE, true)
        manager.addListener(listener)

        connect(ConnectivityManager.TYPE_WIFI, true)
        // The same type again is no change.
        connect(ConnectivityManager.TYPE_WIFI, true)
        // A disconnected active network yields the single lost event.
        connect(ConnectivityManager.TYPE_MOBILE, false)
        manager.removeListener(listener)
        // Nobody listens any more: the receiver is gone.
        connect(ConnectivityManager.TYPE_MOBILE, true)

        assertEquals(listOf("changed NETWORK_WIFI", "lost"), events)
    }

    @Suppress("DEPRECATION")
    private fun connect(type: Int, connected: Boolean) {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        val state = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        // Replaces the active network that the receiver reads when the broadcast below arrives;
        // the last argument marks it as connected or not.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state, type, 0, true, connected))
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
    }
}
