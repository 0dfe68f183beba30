/*
 * Shows a list of orders in one CommonRecyclerView and turns actions on its rows into presenter
 * calls or screens opened through the lordanor service. newInstance stores role and source in the
 * arguments. onViewCreated wires both row adapters to one shared action listener and then builds
 * the OrderListPresenter, which starts the first load. onResume reloads what is already shown, and
 * several actions ask the parent LordanorOrderListFragment to refresh all its children. Countdown
 * timers in the button adapter and the presenter's disposables are released when the view and the
 * fragment are destroyed.
 */
package app.lordanor.orders

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.cache.base.DialogHostFragment
import app.lordanor.order.adapter.OrderActionListener
import app.lordanor.order.adapter.OrderWithButtonAdapter
import app.lordanor.order.adapter.OrderWithoutButtonAdapter
import app.recycler.footer.ItemSelectionListener
import app.service.ServiceLocator
import me.zennerel.common.view.recyclerview.CommonRecyclerView
import me.zennerel.model.data.lordanor.LordanorOrders
import me.zennerel.model.data.lordanor.LordanorSkill
import me.zennerel.model.data.user.PWUser
import me.zennerel.lordanor.R

class OrderListFragment : DialogHostFragment() {

    /**
     * Both hold 0 until initPresenter copies them from the arguments; reloadOrders, the pull
     * listener and onAppeal read them afterwards.
     */
    private var role = 0
    private var source = 0
    private val layoutId = R.layout.lordanor_fragment_lordanor_tab_order_list
    private lateinit var mPresenter: OrderListPresenter

    companion object {
        /**
         * The keys "role" and "source" must match the ones initPresenter reads back.
         */
        fun newInstance(role: Int, source: Int): OrderListFragment {
            val fragment = OrderListFragment()
            val args = Bundle()
            args.putInt("role", role)
            args.putInt("source", source)
            fragment.arguments = args
            return fragment
        }
    }

    private val bossBinder: OrderWithButtonAdapter = OrderWithButtonAdapter()
    private val staffBinder: OrderWithoutButtonAdapter = OrderWithoutButtonAdapter()

    /**
     * One listener serves both adapters, so each action behaves the same whether its row shows
     * buttons or not. The callbacks use the lateinit mPresenter and cast activity to
     * AppCompatActivity, so they expect initPresenter to have run and the fragment to be attached
     * to such an activity.
     */
    private val itemListener = object : OrderActionListener {
        override fun onConfirmStart(orderId: String) {
            mPresenter.finishOrder(orderId)
        }

        override fun onAgainOrder(type: Int, userId: String?) {
            // A null userId returns before the service is called; the disposable the service hands
            // back is given to the presenter so that onDestroy can dispose of it.
            ServiceLocator.lordanorService?.openLordanorOrderWithCallback(activity as AppCompatActivity, type,
                userId ?: return, 5) { d ->
                mPresenter.addDisposable(d)
            }
        }

        override fun onStartImmediately(order: LordanorOrders.Order) {
            mPresenter.fetchOrderDetail(order)
        }

        override fun onFinishOrder(orderId: String) {
            mPresenter.cancelOrder(orderId)
        }

        override fun onEvaluate(orderId: String, lordanorId: String?) {
            // With a null lordanorId no dialog opens; once the dialog reports back, the parent
            // refreshes its child lists.
            ServiceLocator.lordanorService?.showLordanorConfirmDialog(activity as AppCompatActivity,
                orderId, lordanorId ?: return) {
                notifyParent()
            }
        }

        override fun onHandleRefund(orderId: String) {
            ServiceLocator.lordanorService?.openLordanorByUser(context ?: return, orderId)
        }

        override fun onHandleComplaint(orderId: String) {
            ServiceLocator.lordanorService?.openLordanorWithName(activity as AppCompatActivity, orderId)
        }

        override fun onChatUser(type: Int, orderId: String?) {
            // A null orderId opens no dialog; when the dialog reports back, the parent refreshes
            // its child lists.
            ServiceLocator.lordanorService?.showLordanorDialog(activity as AppCompatActivity, type, orderId ?: return) { notifyParent() }
        }

        override fun onItemClick(order: LordanorOrders.Order) {
            ServiceLocator.lordanorService?.openLordanorByUser(context ?: return, order.orderId)
        }

        // Bosses rate the order themselves; other roles open it in the lordanor service
        override fun onAppeal(orderId: String, lordanorId: String?, score: Int) {
            if(role == OrderListPresenter.Role.BOSS.requestCode) {
                // A null lordanorId skips rating entirely.
                mPresenter.rateOrder(orderId, lordanorId ?: return, score)
            }else{
                ServiceLocator.lordanorService?.openLordanorWithName(activity as AppCompatActivity, orderId)
            }
        }

        override fun onAcceptOrder(order: LordanorOrders.Order) {
            mPresenter.removeOrder(order)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    /**
     * bindListeners must come first because it reaches the view through !!; it only sets
     * listeners, which touch mPresenter later when a row is acted on.
     */
    fun setUp() {
        bindListeners()
        initPresenter()
    }

    fun setEmptyView() {
        // If context is null, the return leaves the whole method, so neither the colour nor the
        // empty text is set.
        view?.findViewById<CommonRecyclerView>(R.id.rv_content)?.statusTextView?.setTextColor(
            ContextCompat.getColor(
                context ?: return,
                R.color.zennerel_color_c9
            )
        )
        view?.findViewById<CommonRecyclerView>(R.id.rv_content)
            ?.setEmpty(getString(R.string.lordanor_empty_order_list))
    }

    fun initPresenter() {
        // Bundle.getInt gives 0 for a missing key, so these fallbacks apply only when arguments
        // itself is null.
        role = arguments?.getInt("role") ?: OrderListPresenter.Role.BOSS.requestCode
        source = arguments?.getInt("source") ?: OrderListPresenter.Tab.ALL.requestCode
        mPresenter = OrderListPresenter(this)
        mPresenter.setRole(role)
        mPresenter.loadOrders(role, source)
    }

    fun bindListeners() {
        bossBinder.listener = itemListener
        staffBinder.listener = itemListener

        // FlaggedOrderItem rows get the adapter with action buttons; OrderItem rows get the
        // adapter without them.
        view!!.findViewById<CommonRecyclerView>(R.id.rv_content).adapter.register(FlaggedOrderItem::class.java, bossBinder)
        view!!.findViewById<CommonRecyclerView>(R.id.rv_content).adapter.register(OrderItem::class.java, staffBinder)

        // Pulling for more rows asks the parent to refresh, while a retry asks the presenter for
        // the next page with the same role and source.
        view!!.findViewById<CommonRecyclerView>(R.id.rv_content).pullListener = (object : ItemSelectionListener{
            override fun onLoadMore() {
                notifyParent()
            }

            override fun onRetry() {
                mPresenter.loadMoreOrders(role, source)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        reloadOrders()
    }

    fun onLoadFinished() {
        view?.findViewById<CommonRecyclerView>(R.id.rv_content)?.setLoadingSuccess()
        view?.findViewById<CommonRecyclerView>(R.id.rv_content)?.resetRefreshState()
    }

    fun showOrders(beans: List<Any>) {
        // Countdowns of the rows about to be replaced are stopped before the list is rebuilt.
        bossBinder.clearTimers()
        // The list is reset and then refilled with beans, so each call replaces the rows shown
        // rather than adding to them; both calls get true when the presenter reports no more
        // pages.
        view?.findViewById<CommonRecyclerView>(R.id.rv_content)?.adapter?.resetItems(
            !mPresenter.hasMore
        )
        view?.findViewById<CommonRecyclerView>(R.id.rv_content)?.adapter?.appendItems(
            beans.toMutableList(), !mPresenter.hasMore
        )
        view?.findViewById<CommonRecyclerView>(R.id.rv_content)?.adapter?.notifyDataSetChanged()
    }

    fun openOrderDetail(orderId: String) {
        ServiceLocator.lordanorService?.openLordanorByUser(activity as Activity, orderId)
    }

    // Reloads the orders already shown, keeping the current list size
    fun reloadOrders() {
        // With no orders held, nothing is requested, which leaves the first load to initPresenter.
        // With 20 orders shown, loadOrders gets 20 as its third argument, so the same number of
        // rows is fetched again.
        if(mPresenter.mOrders.size == 0) return
        val role = role
        val source = source
        mPresenter.loadOrders(role, source, mPresenter.mOrders.size)
    }

    /**
     * Does nothing when the parent is not a LordanorOrderListFragment.
     */
    fun notifyParent() {
        (parentFragment as? LordanorOrderListFragment)?.refreshChildFragments()
    }

    fun openOrderChat(orderId: String) {
        notifyParent()
        ServiceLocator.lordanorService?.openLordanorByUser(context ?: return, orderId)
    }

    fun startChat(order: LordanorOrders.Order) {
        // The chat partner and the skill are built from fields the order already carries, with no
        // extra request.
        val user = PWUser().apply {
            userId = order.userId
            name = order.name
            avatar = order.avatar
            relationship = order.relationship
        }
        val skill = LordanorSkill().apply {
            // If the order has no skill, the LordanorSkill keeps its default field values.
            order.skill?.let {
                chargeMode = it.chargeMode
                skillId = it.skillId
                skillImage = it.skillImage
                skillName = it.skillName
                unitPrice = it.unitPrice
            }
        }
        ServiceLocator.imService?.openChatActivity(activity as Activity, user, 0x04000000, challenge = skill)
    }

    override fun onDestroyView() {
        // Rows leaving the window keep their countdowns; they stop here, with the list.
        bossBinder.clearTimers()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Disposables collected by the presenter, including those from onAgainOrder's callback,
        // are released here, after onDestroyView has already run.
        mPresenter.clearDisposables()
        super.onDestroy()
    }
}
