/*
 * Shows a bottom-anchored dialog that lists the guests of a live session, with pull-to-refresh and
 * load-more. Refresh, load-more and invite actions go to a presenter that is built with this
 * dialog, and the public methods below push results back into the adapter and the refresh and
 * empty views. Tapping a guest closes the dialog and hands the guest's user id to the callback
 * given to newInstance.
 */
package live.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseDialogFragment
import app.live.presenter.LiveGuestPresenter
import live.adapter.LiveGuestAdapter
import live.databinding.BaseOnlineLinkBinding
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveGuest

class LiveGuestListDialog : BaseDialogFragment<BaseOnlineLinkBinding>() {

  /**
   * Set only on this instance and not stored in arguments, so a dialog the system rebuilds has it
   * null and a guest tap then only dismisses.
   */
  var openUserInfo: ((userId: Int) -> Unit)? = null

  override fun getLayoutId2(): Int = R.layout.live_dialog_on_line_list

  /**
   * No locking, so the first access must come from a single thread; the presenter gets this dialog
   * as its view.
   */
  private val presenter by lazy(LazyThreadSafetyMode.NONE) { LiveGuestPresenter(this) }

  private val adapter by lazy(LazyThreadSafetyMode.NONE) {
    // A missing isManager argument counts as false, and it is read once, when the adapter is first
    // built.
    object : LiveGuestAdapter(arguments?.getBoolean("isManager") ?: false) {

      override fun onItemClick(liveGuest: LiveGuest) {
        // The dialog closes before the callback runs, so whatever the callback opens is not
        // covered by this dialog.
        dismissAllowingStateLoss()
        openUserInfo?.invoke(liveGuest.userId)
      }

      override fun onInviteClick(liveGuest: LiveGuest, userId: Int) {
        presenter.inviteGuest(liveGuest, userId)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_BottomDialog)
  }

  override fun onStart() {
    super.onStart()
    // 设置宽度为屏宽、位置靠近屏幕底部
    val wm = resources.displayMetrics.heightPixels
    val wlp = dialog?.window?.attributes
    wlp?.gravity = Gravity.BOTTOM
    dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (wm * 0.74).toInt())
    // 点击外部区域可以关闭对话框
    dialog?.setCanceledOnTouchOutside(true)
  }

  override fun initView(savedInstanceState: Bundle?) {
    binding.swipeList.apply {
      setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
        presenter.loadGuests(true)
      })
      setOnLoadMoreListener(SwipeRefreshTableView.OnLoadMoreListener {
        presenter.loadGuests(false)
      })
      setAdapter(this@LiveGuestListDialog.adapter)
    }
    // Runs after the listeners and the adapter are attached, so any results the presenter delivers
    // land in a ready list.
    presenter.setUp(arguments)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  fun showGuests(guests: List<LiveGuest>) {
    adapter.replaceItems(guests)
    // Only a full replace re-checks the empty text; appended pages leave it as it is.
    updateEmptyState()
  }

  fun appendGuests(guests: List<LiveGuest>) {
    adapter.appendItems(guests)
  }

  fun notifyGuestChanged(position: Int) {
    adapter.notifyItemChanged(position)
  }

  fun startRefreshing() {
    binding.swipeList.isRefreshing = true
  }

  fun stopRefreshing() {
    binding.swipeList.isRefreshing = false
  }

  fun showEmptyText() {
    binding.emptyText.visibility = View.VISIBLE
  }

  fun hideEmptyText() {
    binding.emptyText.visibility = View.GONE
  }

  fun updateEmptyState() {
    if (adapter.isItemsEmpty()) showEmptyText()
    else hideEmptyText()
  }

  fun removeGuestAt(position: Int) {
    adapter.removeItemAt(position)
  }

  fun setLoadingState(isEnabled: Boolean) {
    adapter.setShowUserTeam(isEnabled)
  }

  fun setHasMore(moreData: Boolean) {
    adapter.setLoadMoreEnabled(moreData)
  }

  companion object {
    fun newInstance(liveId: String, isManager: Boolean, openUserInfo: (userId: Int) -> Unit): LiveGuestListDialog {
      val fragment = LiveGuestListDialog()
      val bundle = Bundle()
      bundle.putString("liveId", liveId)
      bundle.putBoolean("isManager", isManager)
      fragment.openUserInfo = openUserInfo
      fragment.arguments = bundle
      return fragment
    }
  }
}
