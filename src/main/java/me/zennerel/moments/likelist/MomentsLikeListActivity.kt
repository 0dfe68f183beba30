/*
 * Shows a paged list of the users who liked one moment, identified by the "moments_id" extra. The
 * ViewModel's paging flow feeds the adapter, and a load-state footer shows loading progress and
 * retry. A separate LiveData page state toggles the empty hint. The adapter renders liker rows and
 * button lines, and tapping a liker opens that user's detail screen with the row position.
 */
package me.zennerel.moments.likelist

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.feed.launch.DetailLauncher
import app.moments.binding.ToolbarListBinding
import app.moments.likers.LikeListViewModel
import app.moments.likers.LikerItem
import app.paging.ButtonLineDelegate
import app.paging.LoadStateDelegate
import app.paging.PagingAdapter
import app.ui.util.observeActivity
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.model.data.moments.MomentsLikers
import me.zennerel.moments.R

class MomentsLikeListActivity : BaseBindingActivity<ToolbarListBinding>() {

  override val layoutId = R.layout.moments_activity_like_list

  private val viewModel: LikeListViewModel by viewModels()

  /**
   * Built on first access, which initView triggers when it attaches the adapter to the list.
   */
  private val adapter by lazy {
    PagingAdapter().apply {
      register(LikerItem.LikerData::class.java, object : LikerItem() {
        override fun onItemClick(data: MomentsLikers.User, position: Int) {
          DetailLauncher.fromActivity(this@MomentsLikeListActivity).apply {
            setTuid(data.userId)
            setGreetingSource("\u4fe1\u606f\u6d41")
            setFrom("feed_like_list")
            setPosition(position)
            launchActivity()
          }
        }
      })
      register(ButtonLineDelegate.ButtonLineData::class.java, ButtonLineDelegate())
    }
  }

  override fun initView() {
    setTitle(R.string.moments_like_list_title)
    // The list receives the combined adapter with the footer, not the bare one, so load states
    // show below the rows.
    binding.likeList.adapter = adapter.withLoadStateFooter(LoadStateDelegate())

    lifecycleScope.launch {
      viewModel.fetchMomentLikeFlow(intent.getStringExtra("moments_id").stringOrDefault())
        .collectLatest {
          adapter.submitData(it)
        }
    }

    // The hint shows only when page and total are both 0. For example, page 0 and total 0 shows
    // it, while page 1 and total 1 hides it.
    observeActivity(viewModel.pagingDataLiveData) { pageState ->
      binding.emptyHint.setVisibleOrGone(pageState.page == pageState.total && pageState.total == 0)
    }
  }
}
