package app.milerex.heartbeat

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseBindingFragment
import app.feed.launch.DetailLauncher
import im.milerex.MilerexViewModel
import app.im.ImUnreadManager
import app.im.databinding.BaseTipBinding
import app.placeholder.EmptyStateType as EmptyType
import app.placeholder.ErrorStateType as ErrorType
import app.paging.ButtonLineDelegate as PagingStateDelegate
import app.service.ServiceLocator
import app.ui.util.getLengthDimen
import app.ui.util.observeFragment
import app.ui.util.clickJitter
import app.album.ui.setVisible
import app.ui.util.toastLong
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import me.zennerel.im.R
import me.zennerel.im.milerex.heartbeat.MilerexHeartbeatItemViewDelegate
import me.zennerel.model.data.discovery.MovedUserGroup
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserRelationship

class MilerexHeartbeatFragment : BaseBindingFragment<BaseTipBinding>() {
    private var fetchJob: Job? = null
    private val viewModel by viewModels<MilerexHeartbeatViewModel>()
    private val sharedViewModel by activityViewModels<MilerexViewModel>()
    private val delegate: MilerexHeartbeatItemViewDelegate by lazy {
        object : MilerexHeartbeatItemViewDelegate() {
            override fun onChatClick(user: MovedUserGroup.MovedUser) {
                val pwUser = PWUser().apply {
                    this.userId = user.userId
                    this.name = user.name
                    this.avatar = user.avatar
                    this.relationship = UserRelationship.FRIEND.value
                }
                activity?.apply {
                    ServiceLocator.chatService()?.openChatWithData(this, pwUser)
                }
            }

            override fun onUserClick(position: Int) {
                activity?.let {
                    DetailLauncher.fromActivity(it).apply {
                        setPosition(position)
                        setFrom("")
                        setGreetingSource("moved_list")
                        reportEntry()
                    }
                }
            }

            override fun sendReply(
                user: MovedUserGroup.MovedUser,
                content: String,
                position: Int,
                refreshItemView: () -> Unit
            ) {
                viewModel.replyHeartbeat(user, content, position, refreshItemView)
            }
        }
    }

    override val layoutId: Int = R.layout.im_fragment_milerex_heartbeat

    override fun onDestroyView() {
        if (viewModel.replying) {
            viewModel.clearMoveUnreadCount()
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (viewModel.loading) {
            fetch()
        }
    }

    fun refreshAdapter() {
        viewModel.clearListUnread()
        binding.almightyView.adapter?.notifyDataSetChanged()
    }

    fun fetch() {
        viewModel.loading = false
        binding.groupNew.setVisible(false)
        binding.almightyView.setPadding(0, 0, 0, 0)
        fetchJob?.cancel()
        fetchJob = lifecycleScope.launch {
            viewModel.pagedFlow().collectLatest {
                viewModel.listLive.value = it
            }
        }
    }

    private fun navigateAndFinish() {
        activity?.apply {
            ServiceLocator.mainService()?.openMainTab(
                this, 1
            )
        }
        activity?.finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        observeStatus(viewModel.statusLive)
        observeFragment(viewModel.entryLive) {
        }
        observeStatus(viewModel.moveStatusLive, showToast = false)
        observeFragment(viewModel.moveStatusLive) { status ->
            status.errorMessage?.let { message -> requireContext().toastLong { message } }
        }
        observeFragment(viewModel.enabledLive) {
            if (it) {
                requireContext().toastLong { getString(R.string.discover_moved_pending_reply_success) }
            }
        }
        observeFragment(viewModel.countLive) {
            binding.almightyView.adapter?.notifyItemChanged(it)
        }
        observeFragment(ImUnreadManager.getMoveCountLive()) {
            if (!viewModel.replying) return@observeFragment
            binding.groupNew.setVisible(it.movedNewCount > 0)
            binding.almightyView.setPadding(
                0,
                if (it.movedNewCount > 0) {
                    30.getLengthDimen()
                } else {
                    0
                },
                0,
                0
            )
            if (it.movedNewCount > 0) {
                viewModel.loading = true
                binding.tvNew.text = getString(R.string.im_milerex_new_message_move, it.movedNewCount)
            }
        }
        binding.almightyView.initAlmightyView(this, viewModel.listLive, GreetDiffCallback())
        binding.almightyView.initLoading(
            viewModel.entryLive,
            viewModel.statusLive,
            this,
            EmptyType.MILEREX_HEARTBEAT.type,
            ErrorType.DEFAULT.type,
            action = { navigateAndFinish() },
            retry = { fetch() }
        )
        // Register the item types and keep one recycled view for each newly added type
        val stateView = binding.almightyView
        val stateDelegate = PagingStateDelegate()
        val stateAdapter = stateView.adapter
            ?: throw RuntimeException("Have you init MultiTypePagingAdapter ? If not , please call the method 'initAlmightyView' ")
        stateAdapter.register(PagingStateDelegate.ButtonLineData::class.java, stateDelegate)
        stateView.recyclerView.recycledViewPool.setMaxRecycledViews(stateAdapter.types.getSize() - 1, 1)
        val itemView = binding.almightyView
        val itemDelegate = delegate
        val itemAdapter = itemView.adapter
            ?: throw RuntimeException("Have you init MultiTypePagingAdapter ? If not , please call the method 'initAlmightyView' ")
        itemAdapter.register(MovedUserItem::class.java, itemDelegate)
        itemView.recyclerView.recycledViewPool.setMaxRecycledViews(itemAdapter.types.getSize() - 1, 1)
        binding.tvCheck.clickJitter {
            fetch()
        }
        fetch()
        observeFragment(sharedViewModel.loadingLiveData) {
            refreshOnVisibility(it)
        }
    }

    private fun refreshOnVisibility(isVisible: Boolean) {
        if (!isVisible || (isVisible && viewModel.replying)) {
            refreshAdapter()
            viewModel.clearMoveUnreadCount()
        }
    }

    fun navigateBack() {
    }

    companion object {
        fun newInstance(): MilerexHeartbeatFragment = MilerexHeartbeatFragment()
    }
}
