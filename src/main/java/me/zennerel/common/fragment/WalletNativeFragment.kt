/*
 * A wallet fragment that hands payment work to a WeChatPayPresenter and forwards lifecycle events
 * to it: init when the activity is created, onDestroy when the view is destroyed, and save and
 * restore of state. Public methods lay out the product list, start a payment by type, open the
 * pay-type dialog, and write the balance to the view. updateBalance also broadcasts the balance
 * and stores it. A help link opens the finance help page in WebViewActivity.
 */
package me.zennerel.common.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.ui.ProductAdapter
import app.cache.base.DialogHostFragment
import app.album.fragment.PayTypeDialog
import app.album.WeChatPayPresenter
import app.rx.EventBus
import app.db.RoomDBRepository
import app.http.repository.coroutines.WebUrls
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.core.R
import me.zennerel.model.data.recharge.PayType
import me.zennerel.model.event.ChargeEvent

class WalletNativeFragment : DialogHostFragment() {
    /**
     * Created with the fragment instance, so it outlives a destroyed view and is reused when the
     * view is recreated.
     */
    val presenter = WeChatPayPresenter(this)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        presenter.init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_fragment_wallet_native, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tied to view destruction, not fragment destruction.
        presenter.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The presenter writes its own state into the same bundle the fragment saves.
        presenter.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Opens WebViewActivity with the help URL under the "url" extra, then records the click.
        view.findViewById<TextView>(R.id.tv_charge_help).setOnClickListener {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", WebUrls.helpFinanceUrl)
            startActivity(intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The bundle is null on first creation, so the presenter receives null then.
        presenter.restoreState(savedInstanceState)
    }

    /**
     * requireView throws if called before the view exists or after it is destroyed.
     */
    fun setUpRecycler(adapter: ProductAdapter?) {
        // Vertical scrolling is refused and nested scrolling is turned off, so the list does not
        // scroll by itself; any scrolling comes from its parent.
        val rvManager: LinearLayoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recycler_product).layoutManager = rvManager
        requireView().findViewById<RecyclerView>(R.id.recycler_product).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recycler_product).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_product).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.recycler_product).isFocusable = false
        requireView().findViewById<RecyclerView>(R.id.recycler_product).adapter = adapter
    }

    fun pay(productId: String?, type: Int) {
        // A null or empty id reports a status message and stops before reaching the presenter.
        if (productId.isNullOrEmpty()) {
            setStatus(R.string.toast_charge_empty_productId)
            return
        }

        // Any type other than the ALIPAY or WECHAT values does nothing.
        if (type == PayType.ALIPAY.value) {
            presenter.payWithAlipay(productId)
        } else if (type == PayType.WECHAT.value) {
            presenter.payWithWeChat(productId)
        }
    }

    fun updateBalance(balance: Long) {
        // Skipped if the view is gone, but the event is still posted and the database is still
        // updated.
        view?.findViewById<TextView>(R.id.tv_balance)?.text = "$balance"
        EventBus.getDefault().post(ChargeEvent(balance))
        RoomDBRepository.updateUserBalance(balance = balance)
    }

    /**
     * Added to the child fragment manager with the tag "payType".
     */
    fun showPayTypeFragment(productId: String) {
        val payTypeFragment: PayTypeDialog = PayTypeDialog.newInstance(productId)
        val ft = childFragmentManager.beginTransaction()
        ft.add(payTypeFragment, "payType")
        ft.commit()
    }

    /**
     * Only changes the displayed text. Unlike updateBalance, it posts no event and writes nothing
     * to the database.
     */
    fun setBalance(balance: String) {
        view?.findViewById<TextView>(R.id.tv_balance)?.text = balance
    }

    companion object {
    }
}
