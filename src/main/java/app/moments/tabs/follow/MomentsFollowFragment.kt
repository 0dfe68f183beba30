package app.moments.tabs.follow

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import app.base.BaseBindingFragment
import app.moments.MomentDiffCallback
import app.moments.MomentItem
import app.moments.MomentSharedViewModel
import app.moments.MomentType
import app.moments.MomentViewModel
import app.moments.binding.IntegrityTipBindingBase
import app.moments.tabs.FeedMomentDelegate
import app.paging.BaseItem
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import me.zennerel.moments.R

/**
 * The following page of the moments tab (the pager's FriendCircleFragment): the moments of the
 * users I follow and my own, newest first. Loading its first page clears the tab's new-moment dot;
 * it loads again each time it comes to the front, so a user followed meanwhile shows.
 */
class MomentsFollowFragment : BaseBindingFragment<IntegrityTipBindingBase>() {
    private val viewModel by viewModels<MomentViewModel>()
    private val sharedViewModel by activityViewModels<MomentSharedViewModel>()
    private val pagingData = MutableLiveData<PagingData<BaseItem>>()
    override val layoutId: Int = R.layout.moment_fragment_moment_friend

    override fun initView(savedInstanceState: Bundle?) {
        binding.tipLayout.visibility = View.GONE
        binding.avContent.initAlmightyView(viewLifecycleOwner, pagingData, MomentDiffCallback())
        binding.avContent.adapter?.register(MomentItem::class.java, FeedMomentDelegate(this, viewModel, MomentType.FRIENDS))
        lifecycleScope.launch {
            viewModel.getMomentsPage(MomentType.FRIENDS.featured, null) { sharedViewModel.clearNewMoment() }.collectLatest { pagingData.value = it }
        }
    }

    override fun onResume() {
        super.onResume()
        reloadList()
    }

    fun reloadList() = binding.avContent.reload()

    companion object {
        fun newInstance() = MomentsFollowFragment()
    }
}
