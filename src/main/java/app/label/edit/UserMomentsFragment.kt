/*
 * Shows one user's moments timeline, with pull-to-refresh, load-more, an empty state and a menu
 * for each moment. onCreate builds a MomentsPresenter from the arguments, and onViewCreated asks
 * it to refresh the view. setupView then wires the adapter's refresh and load-more to
 * presenter.loadMoments. The owner's menu can change a moment's scope, call openMoment or delete
 * the moment; other users get a menu whose form result goes to presenter.sendAttitude. Scope
 * changes made in the moment service come back through updateMomentScope, which edits the adapter
 * item in place.
 */
package app.label.edit

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cache.base.DialogHostFragment
import app.label.edit2.MomentsPresenter
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.getLengthDimen
import app.ui.util.logException
import app.service.ServiceRegistry
import app.avatar.adapter.MomentsDetailAdapter
import app.audio.AudioPlayer
import kotlinx.android.synthetic.main.user_fragment_moments1.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.moments.Moment
import me.zennerel.user.R
import me.zennerel.user.userinfo.activity.UserInfoActivity

class UserMomentsFragment : DialogHostFragment() {

    companion object {
        /**
         * Writes the three keys that onCreate reads back.
         */
        fun newInstance(userId: Int, hideRelationshipButton: Boolean, isFromDiscovery: Boolean): UserMomentsFragment {
            val fragment = UserMomentsFragment()
            fragment.arguments = Bundle().apply {
                putInt("userId", userId)
                putBoolean("hideRelationshipButton", hideRelationshipButton)
                putBoolean("isFromDiscovery", isFromDiscovery)
            }
            return fragment
        }
    }

    /**
     * Stays null when there are no arguments; every use goes through ?., so those calls then do
     * nothing.
     */
    private var presenter: MomentsPresenter? = null

    private var hideRelationshipButton = false

    /**
     * Both dialogs are kept so that reopening a menu first dismisses the previous one if it is
     * still showing.
     */
    private var momentMenuDialog: AlertDialog? = null

    private var dissDialog: AlertDialog? = null

    /**
     * 初始化
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            val userId = getInt("userId")
            // Inside apply these calls read the same bundle again, and a missing boolean becomes
            // false.
            val isFromDiscovery = arguments?.getBoolean("isFromDiscovery") ?: false
            hideRelationshipButton = arguments?.getBoolean("hideRelationshipButton") ?: false
            presenter = MomentsPresenter(this@UserMomentsFragment, userId, isFromDiscovery)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.user_fragment_moments1, container, false)
    }

    override fun onDestroyView() {
        presenter?.clearDisposables()
        super.onDestroyView()
    }

    override fun onPause() {
        // The attitude is reset on every pause unless the presenter reports true for
        // isSelectedPosition.
        if (presenter?.isSelectedPosition() != true) {
            presenter?.resetAttitude()
        }
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.refreshView()
        if (!hideRelationshipButton) {
            // When the relationship button is visible, the list gets getLengthDimen(80) of bottom
            // padding.
            fl_user_moments.setPadding(0, 0, 0, getLengthDimen(80))
        }
        // The post button opens the moment editor through the service, using the host activity.
        moments_post.clickJitter {
            openPostEditor()
        }
    }

    private fun openPostEditor() {
        activity?.let { ServiceRegistry.momentService?.openMomentsFromFragment(it) }
    }

    fun resetState() {
        AudioPlayer.getInstance().stop()
    }

    fun setupView(adapter: MomentsDetailAdapter) {
        // A pull-to-refresh calls loadMoments(true) and a load-more calls loadMoments(false).
        rcv_user_moments.disableItemAnimations()
        rcv_user_moments.setAdapter(adapter)
        rcv_user_moments.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            presenter?.loadMoments(true)
        })
        rcv_user_moments.setOnLoadMoreListener {
            presenter?.loadMoments(false)
        }
    }

    /**
     * 删除动态
     */
    private fun deleteMomentWithAction(moment: Moment, position: Int) {
        (activity as? BaseActivity)?.let {
            // A moment with scope 2 is deleted at once. Any other scope goes through the service's
            // callbacks: the first opens the scope picker and the second deletes.
            if (moment.scope == 2) {
                presenter?.deleteMoment(moment.momentId, position)
            } else {
                ServiceRegistry.momentService?.openMomentsWithCallbacks(it, {
                    showScopePicker(moment, position)
                }, {
                    presenter?.deleteMoment(moment.momentId, position)
                })
            }
        }
    }

    /**
     * 刷新
     */
    fun showLoading() {
        rcv_user_moments.isRefreshing = true
    }

    fun hideRefreshing() {
        rcv_user_moments.isRefreshing = false
    }

    /**
     * 显示空
     */
    fun showEmptyState(isSelf: Boolean) {
        tv_empty_tips.visibility = View.VISIBLE
        v_timeline.visibility = View.GONE
        // The post button is shown only for the user's own empty list; otherwise its visibility is
        // left as it was.
        if (isSelf) {
            tv_empty_tips.text = getString(R.string.user_moment_none_self)
            moments_post.visibility = View.VISIBLE
        } else {
            tv_empty_tips.text = getString(R.string.user_moment_none_other)
        }
    }

    /**
     * 显示动态
     */
    fun showTimeline() {
        v_timeline.visibility = View.VISIBLE
        tv_empty_tips.visibility = View.GONE
        moments_post.visibility = View.GONE
    }

    /**
     * 滚动到顶部
     */
    fun scrollToTop() {
        // Scrolls the inner RecyclerView's layout manager, not the refresh wrapper.
        rcv_user_moments.recyclerView.layoutManager?.scrollToPosition(0)
    }

    /**
     * 动态菜单
     */
    fun showMomentMenu(moment: Moment, position: Int) {
        if (moment.isOwner) {
            // Closes a menu that is still open before building a new one.
            if (momentMenuDialog != null && momentMenuDialog?.isShowing!!) {
                momentMenuDialog?.dismiss()
            }
            val ctx = context ?: return
            momentMenuDialog = dialogBuilder(ctx)
                    .setTitle(getString(R.string.user_moment_handle))
                    .setItems(if (moment.isTop) R.array.user_access_top else R.array.user_access) { _: DialogInterface?, i: Int ->
                        when (i) {
                            0 -> {
                                showScopePicker(moment, position)
                                momentMenuDialog?.dismiss()
                            }

                            // Index 1 calls openMoment for both arrays, whether or not the moment
                            // is pinned.
                            1 -> presenter?.openMoment(moment)
                            // Example: a pinned scope-2 moment gets openMoment and then
                            // deleteMoment. A moment with scope 1 goes to deleteMomentWithAction,
                            // whose own scope check then always takes the service path.
                            2 -> if (moment.scope == 2) {
                                if (moment.isTop) {
                                    presenter?.openMoment(moment)
                                }
                                presenter?.deleteMoment(moment.momentId, position)
                            } else {
                                deleteMomentWithAction(moment, position)
                                momentMenuDialog?.dismiss()
                            }

                            else -> momentMenuDialog?.dismiss()
                        }
                    }
                    .create()
                    .apply { disableAssistAndAutoFill() }
            momentMenuDialog?.show()
        } else {
            // Non-owners get this menu instead, following the same dismiss-and-rebuild pattern.
            if (dissDialog != null && dissDialog?.isShowing!!) {
                dissDialog?.dismiss()
            }
            val ctx = context ?: return
            // Item 0 opens the form only when the host is a UserInfoActivity; the form's reason,
            // anonymous flag and content go to sendAttitude. Other items just dismiss.
            dissDialog = dialogBuilder(ctx)
                    .setItems(R.array.user_moment_diss) { _, i ->
                        if (i == 0) {
                            (activity as? UserInfoActivity)?.let { activity ->
                                ServiceRegistry.momentService?.openMomentsForResult(activity, position, moment) { reason: Int, anonymous: Boolean, content: String? ->
                                    presenter?.sendAttitude(moment, reason, anonymous, content)
                                }
                            }
                        } else {
                            dissDialog?.dismiss()
                        }
                    }
                    .create()
                    .apply { disableAssistAndAutoFill() }
            dissDialog?.show()
        }
    }

    /**
     * 置顶确认
     */
    fun showConfirmDialog(block: () -> Unit) {
        context?.let {
            // block runs only on the confirm button, and the dialog cannot be cancelled, so a
            // button must be chosen.
            dialogBuilder(it).setMessage(getString(R.string.user_confirm_top_moment))
                .setPositiveButton(R.string.confirm1) { _, _ -> block() }
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .setCancelable(false)
                .create().apply { disableAssistAndAutoFill() }.show()
        }
    }

    /**
     * position must index an existing adapter item; nothing happens if the adapter is not a
     * UserMomentsAdapter.
     */
    fun updateMomentScope(position: Int, scope: Int) {
        (rcv_user_moments.recyclerView.adapter as? MomentsDetailAdapter)?.apply {
            // Mutates the existing item and redraws only that row; an out-of-range position
            // throws.
            getItems()[position].scope = scope
            notifyItemChanged(position)
        }
    }

    /**
     * 修改动态可见范围
     */
    private fun showScopePicker(moment: Moment, position: Int) {
        (activity as? BaseActivity)?.let {
            // The scope the picker returns is written to the same position, and errors are only
            // logged.
            ServiceRegistry.momentService?.openMomentsWithResult(it, moment, { scope -> updateMomentScope(position, scope) }, { e -> logException(e) })
        }
    }
}
