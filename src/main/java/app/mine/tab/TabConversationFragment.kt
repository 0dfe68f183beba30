/*
 * Shows the conversation tab, with a ConversationListPresenter doing the list work and calling
 * back into this fragment's view methods to change loading, empty, no-network and refresh state.
 * onCreate subscribes to the ImUnreadManager event streams, onViewCreated wires the click targets
 * and asks the presenter for the adapter, and the presenter's listeners are registered in onResume
 * and removed in onPause. The scroll helpers share pendingScroll and pendingScrollPosition with a
 * scroll listener to finish two-step scrolls. Two popups are kept as fields: an add menu and a
 * notification prompt that dims the window while shown.
 */
package app.mine.tab

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlinx.android.synthetic.main.main_fragment_tab_conversation.*
import kotlinx.coroutines.launch

import app.ui.util.getLengthDimen
import app.ui.util.intOrDefault
import app.ui.util.observeActivity
import app.im.ImUnreadManager
import app.cache.base.DialogHostFragment
import app.settings.AppSettings
import app.callstate.AppContextHolder
import app.permission.hasNotificationPermission
import app.permission.requestExtraPermission
import app.permission2.requestPermission
import app.launch.ConversationListPresenter

import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.main.MainBundle
import me.zennerel.user.relationship.RelationshipListActivity

class TabConversationFragment : DialogHostFragment(), View.OnClickListener {

    /**
     * Built on first access, which can come from the LiveData observers set up in onCreate before
     * any view exists, so presenter calls made there must not assume the view.
     */
    private val presenter by lazy {
        ConversationListPresenter(this)
    }

    /**
     * Kept so dismissAddPopup can close the latest add menu from outside the click handlers.
     */
    private var addPopup: PopupWindow? = null
    /**
     * Kept so onHiddenChanged can dismiss the prompt when the tab is hidden.
     */
    private var notificationPopup: PopupWindow? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(me.zennerel.twoapp.R.layout.main_fragment_tab_conversation, container, false)
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while the fragment's views are still present.
        presenter.reloadList()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            notificationPopup?.let {
                notificationPopup?.dismiss()
            }
        } else {
            // The prompt is only considered when the tab becomes visible while resumed and there
            // are unread conversations; the three-day gate in checkNotificationPrompt still
            // applies.
            if (isResumed && presenter.hasUnread()) {
                checkNotificationPrompt()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with registerAndRefresh in onResume, so the presenter's listeners are live only
        // while the fragment is resumed.
        presenter.unregisterListeners()
    }

    override fun onResume() {
        super.onResume()
        presenter.registerAndRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_empty_label.setText(me.zennerel.twoapp.R.string.empty_conversation)
        tv_empty_action.setText(me.zennerel.twoapp.R.string.empty_action_conversation)
        v_no_network?.setOnClickListener(this)
        im_friend.setOnClickListener(this)
        im_chat.setOnClickListener(this)
        presenter.setupAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each event carries isResumed so the presenter can tell whether the list is in the
        // foreground when the event arrives.
        observeActivity(this, ImUnreadManager.greetLiveData) {
            presenter.onGreetEvent(it, isResumed)
        }

        observeActivity(this, ImUnreadManager.movedLiveData) {
            presenter.onMovedEvent(it, isResumed)
        }

        observeActivity(this, ImUnreadManager.unreadMsgLiveData) {
            presenter.onAnonymousImEvent(it, isResumed)
        }
    }

    fun setupView(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        swipe_table_layout.setColorSchemeResources(
            me.zennerel.twoapp.R.color.schemeColor1,
            me.zennerel.twoapp.R.color.schemeColor2,
            me.zennerel.twoapp.R.color.schemeColor3,
            me.zennerel.twoapp.R.color.schemeColor4
        )
        swipe_table_layout.setProgressBackgroundColorSchemeResource(me.zennerel.twoapp.R.color.zennerel_color_c10)

        recycler_messages.setHasFixedSize(true)
        (recycler_messages.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_messages.adapter = adapter

        swipe_table_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.refreshDelayed()
            }
        })

        // Second half of smoothScrollTo's below-range case: when the first scroll settles, the
        // saved position is scrolled to again, and that call now lands in a visible-range branch
        // that aligns the row.
        recycler_messages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Finish a scroll whose target was off screen once the first scroll has settled
                if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = false
                    smoothScrollTo(recycler_messages, pendingScrollPosition)
                }
            }
        })
    }

    /**
     * The check runs only while the app context reports notifications off. The stored timestamp is
     * updated before the popup is shown, so a dismissed prompt still waits the full three days
     * (259,200,000 ms).
     */
    private fun checkNotificationPrompt() {
        val timestamp = AppSettings.notificationPermissionGuideTimeStamp
        // Prompt at most once every three days while notifications are off
        if (System.currentTimeMillis() - timestamp > 3 * 24 * 60 * 60 * 1000 &&
            !AppContextHolder.getAppContext().hasNotificationPermission()
        ) {
            AppSettings.notificationPermissionGuideTimeStamp = System.currentTimeMillis()
            showOpenNotificationPopup()
        }
    }

    private fun showOpenNotificationPopup() {
        val contentView = LayoutInflater.from(context)
            .inflate(me.zennerel.twoapp.R.layout.popupwindow_notification, null)
        val openTv = contentView.findViewById<TextView>(me.zennerel.twoapp.R.id.tv_notification_open)
        val missTv = contentView.findViewById<TextView>(me.zennerel.twoapp.R.id.tv_notification_miss)
        val missIv = contentView.findViewById<ImageView>(me.zennerel.twoapp.R.id.iv_notification_miss)
        // The focusable, full-screen popup captures touches until one of its three controls
        // dismisses it.
        notificationPopup = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true
        )

        notificationPopup?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        notificationPopup?.isOutsideTouchable = false
        notificationPopup?.isTouchable = true

        // Dims the activity window to half alpha; the dismiss listener below restores it to 1,
        // whichever control closes the popup.
        setWindowAlpha(0.5f)

        notificationPopup?.showAtLocation(
            activity?.findViewById<View>(me.zennerel.twoapp.R.id.swipe_table_layout),
            Gravity.CENTER, 0, 0
        )

        notificationPopup?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setWindowAlpha(1f)
            }
        })

        // The permission request is launched in the fragment's lifecycle scope, and the popup is
        // dismissed right away without waiting for the result.
        openTv.setOnClickListener {
            lifecycleScope.launch {
                requestPermission(this@TabConversationFragment, Manifest.permission.ACCESS_NOTIFICATION_POLICY)
            }
            notificationPopup?.dismiss()
        }
        missTv.setOnClickListener {
            notificationPopup?.dismiss()
        }
        missIv.setOnClickListener {
            notificationPopup?.dismiss()
        }
    }

    /**
     * Writes alpha back through the activity window's attributes and adds FLAG_DIM_BEHIND; does
     * nothing when the fragment has no activity.
     */
    private fun setWindowAlpha(alpha: Float) {
        val window = activity?.window
        val layoutParams = window?.attributes
        layoutParams?.alpha = alpha
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity?.window?.attributes = layoutParams
    }

    /**
     * Shared between smoothScrollTo and the scroll listener in setupView: set when a target lies
     * below the visible rows, and cleared once the follow-up scroll starts.
     */
    private var pendingScrollPosition = 0
    private var pendingScroll = false
    fun scrollToPosition(position: Int) {
        smoothScrollTo(recycler_messages, position)
    }

    fun requestNotificationPermission() {
        lifecycleScope.launch {
            // Returns without asking when the host is not a BaseActivity. The first list item is
            // refreshed only if every requested permission is granted.
            val permissionResult = (activity as? BaseActivity ?: return@launch).requestExtraPermission(
                Manifest.permission.ACCESS_NOTIFICATION_POLICY
            )
            if (permissionResult.allGranted()) {
                presenter.notifyFirstItemChanged()
            }
        }
    }

    /**
     * Compares the target with the layout positions of the first and last attached children. For
     * example, with rows 10 to 17 attached, target 5 scrolls straight to it. Target 13 gives
     * distance 3, and the list scrolls by that child's top, e.g. 240 px, so the row meets the top
     * edge. Target 30 scrolls into view and then sets the pending flag.
     */
    private fun smoothScrollTo(recyclerView: RecyclerView, position: Int) {
        val firstItem =
            recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val lastItem = recyclerView.getChildLayoutPosition(
            recyclerView.getChildAt(recyclerView.childCount - 1)
        )

        if (position < firstItem) {
            recyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            val distance = position - firstItem
            if (distance in 0 until recyclerView.childCount) {
                val childCount = recyclerView.getChildAt(distance)
                recyclerView.smoothScrollBy(0, childCount.top)
            }
        } else {
            // Target is below the visible range: scroll into view first, then align it when idle
            recyclerView.smoothScrollToPosition(position)
            pendingScrollPosition = position
            pendingScroll = true
        }
    }

    fun stopRefreshing() {
        swipe_table_layout.isRefreshing = false
    }

    fun showLoading() {
        bar_waiting.visibility = View.VISIBLE
    }

    fun hideListLoading() {
        bar_waiting.visibility = View.GONE
    }

    /**
     * Started from the activity with request code 0x1001, so the result goes to the activity's
     * onActivityResult, not this fragment's.
     */
    fun openRelationshipList() {
        activity?.startActivityForResult(
            Intent(activity, RelationshipListActivity::class.java).apply {
                putExtra("tabIndex", 0)
            }, 0x1001
        )
    }

    fun showEmptyLabel() {
        ll_empty.visibility = View.VISIBLE
    }

    fun hideEmptyLabel() {
        ll_empty.visibility = View.GONE
    }

    fun dismissAddPopup() {
        if (addPopup?.isShowing == true) {
            addPopup?.dismiss()
        }
    }

    @SuppressLint("InflateParams")
    fun showAddPopup(viewAttachTo: View) {
        val view = LayoutInflater.from(activity)
            .inflate(me.zennerel.twoapp.R.layout.layout_popup_window_add, null)

        view.findViewById<View>(me.zennerel.twoapp.R.id.ll_action_add_friend).setOnClickListener {
            dismissAddPopup()
            presenter.openFriendsPage()
        }

        view.findViewById<View>(me.zennerel.twoapp.R.id.ll_action_launch_group_chat)
            .setOnClickListener {
                dismissAddPopup()
                presenter.openCreateChatRoom()
            }

        addPopup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addPopup?.isFocusable = true
        addPopup?.isOutsideTouchable = true
        addPopup?.animationStyle = android.R.style.Animation_Dialog
        addPopup?.setOnDismissListener {
            v_bg?.visibility = View.GONE
        }
        addPopup?.setBackgroundDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                me.zennerel.twoapp.R.drawable.shape_c12_r6_rounded
            )
        )
        // Shown below the anchor, offset by getLengthDimen(65) horizontally and getLengthDimen(10)
        // vertically; outside touches dismiss it.
        addPopup?.showAsDropDown(viewAttachTo, getLengthDimen(65), getLengthDimen(10))

        v_bg.visibility = View.VISIBLE
    }

    fun showNoNetwork() {
        v_no_network.visibility = View.VISIBLE
    }

    fun hideNoNetwork() {
        v_no_network.visibility = View.GONE
    }

    /**
     * Reports the first visible position, the adapter's item count (intOrDefault covers a missing
     * adapter) and whether the list can still scroll down. Nothing is reported unless the layout
     * manager is a LinearLayoutManager.
     */
    fun reportVisibleRange() {
        val lm = recycler_messages.layoutManager
        if (lm is LinearLayoutManager) {
            presenter.onVisibleRangeChanged(
                lm.findFirstVisibleItemPosition(),
                recycler_messages.adapter?.itemCount.intOrDefault(),
                recycler_messages.canScrollVertically(1)
            )
        }
    }

    override fun onClick(v: View?) {
        // Dispatches on view id; clicks from any other view are ignored.
        when (v?.id) {
            me.zennerel.twoapp.R.id.v_no_network -> {
                presenter.showNetworkError()
            }
            me.zennerel.twoapp.R.id.im_friend -> {
                openRelationshipList()
            }
            me.zennerel.twoapp.R.id.im_chat -> {
                showAddPopup(im_chat)
            }
        }
    }

    /**
     * Arguments are created only when absent, so existing entries stay; the bundle is stored under
     * the key "mb", and a null value is stored as is.
     */
    fun setMainBundle(mb: MainBundle?) {
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments?.putParcelable("mb", mb)
    }

    companion object {

        fun newInstance() = TabConversationFragment()

    }
}
