/*
 * Hosts the Messages tab fragment in a bare activity and toggles the shadow ConnectivityManager's
 * active network to switch between offline and online. One case starts offline, follows the
 * no-network bar into NetworkErrorActivity, then restores the network and resumes the host to hide
 * the bar. The other starts online and sends connectivity broadcasts to reach the tab while it is
 * open.
 */
package me.zennerel.common.error

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.mine.tab.TabConversationFragment
import me.zennerel.common.R
import me.zennerel.common.activity.NetworkErrorActivity
import me.zennerel.common.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Offline, the Messages tab shows its no-network bar; the bar opens the network help screen; back online, it goes. */
@RunWith(RobolectricTestRunner::class)
class NetworkErrorTest {

    @Test
    fun offlineTheMessagesTabsBarOpensTheNetworkHelp() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Kept so the online state can be restored later in the test.
        val online = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        // A null active network is what the tab reads as offline.
        connectivity.setActiveNetworkInfo(null)
        // The controller, not the activity, is kept so the host can be paused and resumed later.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // commitNow attaches the fragment's view at once, so the bar can be looked up on the next
        // line.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, TabConversationFragment()).commitNow()
        val bar = host.get().findViewById<View>(R.id.v_no_network)
        waitFor { bar.visibility == View.VISIBLE }
        bar.performClick()
        // The bar's click records the started intent on the host, where it is read back here.
        val next = shadowOf(host.get()).nextStartedActivity
        assertEquals(NetworkErrorActivity::class.java.name, next?.component?.className)
        val help = Robolectric.buildActivity(NetworkErrorActivity::class.java, next).setup().get()
        assertEquals(help.getString(R.string.offline_title), help.findViewById<TextView>(R.id.tv_offline_title).text.toString())

        // Back online: the tab's next refresh (on resuming) hides the bar.
        connectivity.setActiveNetworkInfo(online)
        // Pausing then resuming runs the tab's resume-time refresh, which re-reads connectivity.
        host.pause().resume()
        waitFor { bar.visibility == View.GONE }
        assertEquals(View.GONE, bar.visibility)
    }

    @Test
    fun goingOfflineWithTheMessagesTabOpenShowsItsBar() {
        val app = RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, TabConversationFragment()).commitNow()
        val bar = host.get().findViewById<View>(R.id.v_no_network)
        // Confirms the online state first, so the later VISIBLE can only come from the broadcasts.
        waitFor { bar.visibility == View.GONE }
        // The app's network receiver lets the first broadcast after it registered pass (NetworkMonitor); the next one tells the tab.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Sent after the network was cleared, so the receiver sees the offline state.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitFor { bar.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, bar.visibility)
    }
}
