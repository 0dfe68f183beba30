/*
 * Shows a paged list of live rooms for one category chosen by fromType and opens a room when an
 * item's label is tapped. When the view is created, it wires observers, registers item delegates
 * on a paging adapter, and then collects a paging flow from a fragment-scoped view model into that
 * adapter. A view model shared with the activity gets a flag when the retry action on the error
 * layout is tapped. Observed feed state switches the error and empty layouts, which appear only
 * while the list has no items.
 */
package live.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.base.BaseBindingFragment
import live.info.brief.LiveBriefHolder
import app.live.index.LiveIndexVariantItemHolder
import app.live.index.LiveInfoDiffCallback
import app.live.viewmodel.LiveNormalViewModel
import app.live.viewmodel.TabLiveViewModel
import app.paging.ButtonLineDelegate
import app.paging.LoadStateDelegate
import app.paging.PagingAdapter
import app.service.ServiceLocator
import app.ui.util.LogUtil
import app.ui.util.observeFragment
import app.ui.util.setVisibleOrGone
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import live.databinding.FreshBaseBinding
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveFromEnum

/** 直播间列表页面（新秀&娱乐直播间列表）*/
class LiveNormalFragment : BaseBindingFragment<FreshBaseBinding>() {

  /** 列表类型：1 为新秀，2 为娱乐 */
  var fromType: Int = -1

  /** 标签名称 */
  var title: String = ""

  override val layoutId: Int = R.layout.live_fragment_fresh

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Missing arguments leave -1, which later opens rooms as "newer" with FROM_LABEL.
    fromType = arguments?.getInt("fromType", -1) ?: -1
    title = arguments?.getString("title").orEmpty()
  }

  private val listViewModel by viewModels<LiveNormalViewModel>()
  private val sessionViewModel by activityViewModels<TabLiveViewModel>()
  private val multiTypeAdapter by lazy {
    PagingAdapter(diffCallback = LiveInfoDiffCallback())
  }
  /**
   * Holds the running collection so that a new fetch can cancel the old one and only one flow
   * feeds the adapter.
   */
  private var fetchJob: Job? = null

  private fun setupViews() {
    binding.emptyLayout.tvEmpty1.setText(R.string.live_tab_empty_hint)
    binding.emptyLayout.tvEmpty2.setVisibleOrGone(false)
    binding.networkErrorLayout.networkLabel.setText(R.string.live_network_error_tab)
    binding.networkErrorLayout.networkAction.setOnClickListener {
      // Retry does not reload here; it only sets the flag in the activity-scoped model.
      sessionViewModel.followingFlag.value = true
    }

    multiTypeAdapter.apply {
      // 注册显示房间列表的ViewType
      register<ButtonLineDelegate.ButtonLineData>(ButtonLineDelegate())
      // This is the first use of enterListener, so the lazy holder is built here with the fromType
      // that onCreate set.
      register<LiveBriefHolder>(enterListener)
    }

    // The recycler's adapter is the footer-wrapped one, so the item counts checked in
    // bindObservers come from this wrapper.
    binding.recyclerView.adapter = multiTypeAdapter.withLoadStateFooter(LoadStateDelegate())
    (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.apply {
      // Turning off change animations stops rows from cross-fading when an item is updated in
      // place.
      supportsChangeAnimations = false
    }
  }

  override fun initView(savedInstanceState: Bundle?) {
    // Observers attach before the list is set up, and fetching starts last, once the adapter is
    // attached.
    bindObservers()
    setupViews()
    fetchLives()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /** 重新拉取直播间流程 */
  fun reload() {
    hideErrorView()
    fetchLives()
    // The error view is hidden first, so a failed reload can show it again through the feed
    // observer.
    listViewModel.sendFeedback()
  }

  /** 显示错误提示布局 */
  private fun showErrorView() {
    // Hiding the empty layout keeps the two layouts from showing together.
    hideEmptyView()
    binding.networkErrorLayout.networkContainer.visibility = View.VISIBLE
  }

  /** 显示没有直播的布局 */
  private fun showEmptyView() {
    binding.emptyLayout.emptyContainer.visibility = View.VISIBLE
  }

  /** 隐藏错误提示布局 */
  private fun hideErrorView() {
    binding.networkErrorLayout.networkContainer.visibility = View.GONE
  }

  /** 隐藏没有直播的布局 */
  private fun hideEmptyView() {
    binding.emptyLayout.emptyContainer.visibility = View.GONE
  }

  private fun fetchLives() {
    fetchJob?.cancel()
    fetchJob = lifecycleScope.launch {
      // collectLatest drops work on an older PagingData as soon as a newer one is emitted.
      listViewModel.createPagingFlow(fromType).collectLatest {
        // Each new PagingData puts the list back at the top before it is submitted.
        binding.recyclerView.scrollToPosition(0)
        multiTypeAdapter.submitData(it)
      }
    }
  }

  fun isScrolled(): Boolean {
    // With no LinearLayoutManager the position counts as 0, and a position of -1 or 0 also gives
    // false, so only a first fully visible item at index 1 or later counts as scrolled.
    return ((binding.recyclerView.layoutManager as? LinearLayoutManager)
      ?.findFirstCompletelyVisibleItemPosition() ?: 0) > 0
  }

  private fun bindObservers() {
    observeStatus(listViewModel.configData, track = false)
    observeFragment(listViewModel.feedData) {
      // When selected is true, the error layout shows only if the list is empty; when expanded is
      // true, the empty layout shows under the same check; otherwise both are hidden.
      if (it.selected) {
        // 网络错误
        if ((binding.recyclerView.adapter?.itemCount ?: 0) == 0) {
          showErrorView()
        }
      } else if (it.expanded) {
        // 空取值
        if ((binding.recyclerView.adapter?.itemCount ?: 0) == 0) {
          showEmptyView()
        }
      } else {
        // 有取值
        hideErrorView()
        hideEmptyView()
      }
    }

    // The loading text shows until flagData emits false, and a true value never hides it.
    binding.loadingText.setVisibleOrGone(true)
    observeFragment(listViewModel.flagData) {
      if (!it) {
        binding.loadingText.setVisibleOrGone(false)
      }
    }
  }

  /** 进入直播间 (built on first use, after onCreate has read fromType) */
  private val enterListener by lazy { object : LiveIndexVariantItemHolder(fromType) {

    override fun onLabelClick(liveId: String, subType: Int) {
      val activity = activity as? AppCompatActivity?
      if (activity != null) {
        ServiceLocator.liveService()?.openLiveActivityWithCallback(
          activity,
          liveId,
          if (this@LiveNormalFragment.fromType == 2) "amusement" else "newer",
          if (this@LiveNormalFragment.fromType == 1) LiveFromEnum.FROM_NOVICE else LiveFromEnum.FROM_LABEL.apply {
            str = this@LiveNormalFragment.title + getString(R.string.live_page)
          },
          sourceIndex = subType,
        ) {
          // Any exception from opening the room is passed here and logged.
          LogUtil.logException(it)
        }
      }
    }
  } }

  companion object {
    fun newInstance(fromType: Int, title: String): LiveNormalFragment {
      val fragment = LiveNormalFragment()
      // fromType and title are fragment arguments, so a page rebuilt with its screen keeps them.
      fragment.arguments = Bundle().apply {
        putInt("fromType", fromType)
        putString("title", title)
      }
      return fragment
    }
  }
}
