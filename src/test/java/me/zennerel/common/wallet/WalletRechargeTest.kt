package me.zennerel.common.wallet

import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import app.album.fragment.WalletWebFragment
import app.cache.base.WebJsBridge
import androidx.recyclerview.widget.RecyclerView
import app.callstate.AppConfig
import app.callstate.UserSession
import app.rx.EventBus
import me.zennerel.common.R
import me.zennerel.common.activity.WXPayEntryActivity
import me.zennerel.common.activity.WalletActivity
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.fragment.WalletNativeFragment
import me.zennerel.common.waitFor
import me.zennerel.model.data.recharge.PayType
import me.zennerel.model.event.ChargeEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import stubs.backend.SettingsArea
import stubs.backend.State

/**
 * Recharge through the native wallet (WalletNativeFragment -> WeChatPayPresenter): the products are listed, an
 * Alipay order is placed, the billing stand-in answers unpaid, so the order stays unpaid and the balance unchanged.
 * The web page's script reaches the app through the wallet's JavaScript bridge.
 */
@RunWith(RobolectricTestRunner::class)
class WalletRechargeTest {

    @Test
    fun anUnpaidOrderLeavesTheBalanceAndAWrongProductIsRefused() {
        val (me, fragment) = openWallet("wes", 120L)

        fragment.pay("p2", PayType.ALIPAY.value)
        waitFor { ShadowToast.getLatestToast() != null }
        // The stand-in answers "cancelled": the order exists, is not paid, and the coins stay.
        assertEquals("cancelled", ShadowToast.getTextOfLatestToast())
        assertEquals(1, area.orders.size)
        assertEquals(me.userId, area.orders.values.first())
        assertEquals(120L, area.balances[me.userId])

        ShadowToast.reset()
        fragment.pay("p9", PayType.ALIPAY.value)
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals("no such product", ShadowToast.getTextOfLatestToast())
        assertEquals(1, area.orders.size)
        assertFalse(area.orders.isEmpty())
    }

    @Test
    fun aWeChatOrderComesBackCancelledThroughThePayEntryAndStaysUnpaid() {
        System.setProperty("wechat.installed", "true")
        try {
            val (me, fragment) = openWallet("wyn", 50L)
            fragment.pay("p1", PayType.WECHAT.value)
            val app = shadowOf(RuntimeEnvironment.getApplication())
            var started: android.content.Intent? = null
            waitFor { app.nextStartedActivity?.also { started = it }?.component?.className == WXPayEntryActivity::class.java.name }
            val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, started).setup().get()
            assertTrue(entry.isFinishing)
            assertEquals(entry.getString(R.string.base_canceled), ShadowToast.getTextOfLatestToast())
            assertTrue(area.orders.any { it.key.startsWith("wechat-") && it.value == me.userId })
            assertEquals(50L, area.balances[me.userId])
        } finally {
            System.clearProperty("wechat.installed")
        }
    }

    @Test
    fun theWebWalletsPageReachesTheAppThroughTheWalletBridge() {
        val (me, fragment) = openWallet("wex", 70L)
        // The food-stamp page: the JavaScript interface "android" that WalletWebFragment gave its WebView.
        val web = fragment.requireActivity().supportFragmentManager.fragments.filterIsInstance<WalletWebFragment>().single()
        val page = web.requireView().findViewById<FrameLayout>(R.id.fl_content).getChildAt(0) as WebView
        val bridge = shadowOf(page).getJavascriptInterface("android") as WebJsBridge<*>
        val synced = ArrayList<Long>()
        val listening = EventBus.getDefault().toObservable(ChargeEvent::class.java).subscribe { synced.add(it.money) }
        // The page reads who is signed in and hands the app the balance the server keeps after its own recharge;
        // the recharge page on screen shows it.
        assertEquals(me.userId, bridge.getUserId())
        area.balances[me.userId] = 120L
        bridge.syncWallet(me.userId.toLong(), area.balances[me.userId]!!)
        listening.dispose()
        assertEquals(listOf(120L), synced)
        assertEquals("120", fragment.requireView().findViewById<android.widget.TextView>(R.id.tv_balance).text.toString())
        // Its links open in the app's web screen with the user's id; a link without an address opens nothing.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        bridge.openNewWebView(null)
        bridge.openNewWebView("http://pages/wallet/details.html")
        val started = app.nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        assertEquals("http://pages/wallet/details.html?uid=${me.userId}", started.getStringExtra("url"))
        assertNull(app.nextStartedActivity)
    }

    /** Signs a new user with COINS in and opens the wallet; its first page, the native one, once it lists the products. */
    private fun openWallet(name: String, coins: Long): Pair<State.User, WalletNativeFragment> {
        val me = backend.state.addUser(name, "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        area.balances[me.userId] = coins
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        // The wallet module (NativeWalletProvider, registered at start) puts the native recharge page first.
        val fragment = wallet.supportFragmentManager.fragments.filterIsInstance<WalletNativeFragment>().single()
        val products = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_product)
        waitFor { (products.adapter?.itemCount ?: 0) == 3 && fragment.requireView().findViewById<TextView>(R.id.tv_balance).text.isNotEmpty() }
        return me to fragment
    }

    companion object {
        private val area = SettingsArea()
        private val backend: Backend by lazy {
            Backend.start(stubs.backend.SysArea(), stubs.backend.AccountArea(), area).also { AppConfig.baseUrl = it.baseUrl() }
        }
    }
}
