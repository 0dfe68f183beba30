package me.zennerel.common.wallet

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callstate.AppConfig
import app.callstate.UserSession
import me.zennerel.common.R
import me.zennerel.common.activity.WXPayEntryActivity
import me.zennerel.common.activity.WalletActivity
import me.zennerel.common.fragment.WalletNativeFragment
import me.zennerel.common.waitFor
import me.zennerel.model.data.recharge.PayType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/**
 * Recharge through the native wallet (WalletNativeFragment -> WeChatPayPresenter): the products are listed, an
 * Alipay order is placed, the billing stand-in answers unpaid, so the order stays unpaid and the balance unchanged.
 */
@RunWith(RobolectricTestRunner::class)
class WalletRechargeTest {

    @Test
    fun anUnpaidOrderLeavesTheBalanceAndAWrongProductIsRefused() {
        val me = backend.state.addUser("wes", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        area.balances[me.userId] = 120L
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        // The wallet module (NativeWalletProvider, registered at start) puts the native recharge page first.
        val fragment = wallet.supportFragmentManager.fragments.filterIsInstance<WalletNativeFragment>().single()
        val products = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_product)
        waitFor { (products.adapter?.itemCount ?: 0) == 3 && fragment.requireView().findViewById<TextView>(R.id.tv_balance).text.isNotEmpty() }
        assertEquals(3, products.adapter!!.itemCount)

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
            val me = backend.state.addUser("wyn", "", "")
            UserSession.setCurrentUserId(me.userId)
            UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
            area.balances[me.userId] = 50L
            val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
            val fragment = wallet.supportFragmentManager.fragments.filterIsInstance<WalletNativeFragment>().single()
            waitFor { (fragment.requireView().findViewById<RecyclerView>(R.id.recycler_product).adapter?.itemCount ?: 0) == 3 }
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

    companion object {
        private val area = SettingsArea()
        private val backend: Backend by lazy {
            Backend.start(stubs.backend.SysArea(), stubs.backend.AccountArea(), area).also { AppConfig.baseUrl = it.baseUrl() }
        }
    }
}
