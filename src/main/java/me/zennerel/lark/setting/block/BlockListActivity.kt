/*
 * Lists blocked users in a paged list, opens a user's detail screen on tap and offers an unblock
 * option on long press. initView connects the view model's status and loading values to the
 * screen, builds the list view and starts the first fetch. fetchData collects the view model's
 * flow into its items, which the list view received at setup. The item listener also serves as the
 * row delegate, so one object draws block rows and handles their clicks.
 */
package me.zennerel.lark.setting.block

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.intOrDefault
import app.ui.util.observeActivity
import app.ui.util.toastLong
import app.feed.launch.DetailLauncher
import app.paging.ButtonLineDelegate
import app.placeholder.EmptyStateType
import app.placeholder.ErrorStateType
import app.moments.MomentDiffCallback
import app.block.adapter.BaseBlockAdapter
import app.block.list.BlockListViewModel
import app.binding4.AlmightyViewBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.model.data.user.BlockUser
import me.zennerel.twoapp.R

class BlockListActivity : BaseBindingActivity<AlmightyViewBinding>() {

    /**
     * This lazy is unsynchronized: the view model is created on first use, which happens in
     * initView on the main thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(BlockListViewModel::class.java) }

    /**
     * The job is kept so that a new fetch can cancel the previous collector.
     */
    private var fetchJob: Job? = null

    /**
     * This adapter subclass is registered as the block-row delegate at setup, so its handlers
     * receive the tapped row's user.
     */
    private val itemListener = object : BaseBlockAdapter() {
        override fun onBlockClick(data: BlockUser) {
            DetailLauncher.fromActivity(this@BlockListActivity).apply {
                setTuid(data.userId)
                setFrom("block_list")
                setGreetingSource("\u9ed1\u540d\u5355\u5217\u8868")
            }.launchActivity()
        }

        override fun onBlockLongClick(data: BlockUser, position: Int) {
            showItemMenu(data, position)
        }
    }

    override val layoutId: Int get() {
        return R.layout.activity_block_list
    }

    override fun initView() {
        observeStatus(viewModel.pagingStatus)
        observeStatus(viewModel.refreshStatus)
        // Each true value shows a long success toast, and a false value shows nothing.
        observeActivity(viewModel.loadingState) {
            if (it) toastLong { getString(R.string.app_moment_unblock_list_success) }
        }
        setTitle(R.string.title_block_list)
        setupRecyclerViews()
        // This runs after setupRecyclerViews, so the list view already holds viewModel.items when
        // values arrive.
        fetchData()
    }

    /**
     * Cancelling first keeps a single collector writing items, because the retry action at setup
     * calls fetchData again; collectLatest drops work on an older emission once a newer one
     * arrives.
     */
    private fun fetchData() {
        fetchJob?.cancel()
        fetchJob = lifecycleScope.launch {
            viewModel.fetchFlow().collectLatest {
                viewModel.items.value = it
            }
        }
    }

    private fun setupRecyclerViews() {
        // This must run first, because the blocks below read the adapter it creates and throw if
        // that adapter is null.
        binding.almightyView.initAlmightyView(this, viewModel.items, MomentDiffCallback())
        // The final lambda is the retry action, which re-runs fetchData.
        binding.almightyView.initLoading(viewModel.emptyState, viewModel.refreshStatus, this,
            EmptyStateType.BLOCK_LIST.type,
            ErrorStateType.BLOCK_LIST.type
        ) { fetchData() }
        // Each delegate is registered on the paging adapter and its view type keeps a single recycled view.
        binding.almightyView.apply {
            val buttonLineDelegate = ButtonLineDelegate()
            val pagingAdapter = adapter
                ?: throw RuntimeException("Have you init MultiTypePagingAdapter ? If not , please call the method 'initAlmightyView' ")
            pagingAdapter.register(ButtonLineDelegate.ButtonLineData::class.java, buttonLineDelegate)
            // The index is the last slot of the adapter's type list, read right after the
            // button-line registration.
            recyclerView.recycledViewPool.setMaxRecycledViews(pagingAdapter.types.getSize() - 1, 1)
        }
        binding.almightyView.apply {
            val blockDelegate = itemListener
            val pagingAdapter = adapter
                ?: throw RuntimeException("Have you init MultiTypePagingAdapter ? If not , please call the method 'initAlmightyView' ")
            pagingAdapter.register(BaseBlockAdapter.BlockUserItem::class.java, blockDelegate)
            recyclerView.recycledViewPool.setMaxRecycledViews(pagingAdapter.types.getSize() - 1, 1)
        }
    }

    private fun showItemMenu(user: BlockUser, position: Int) {
        val dialog = dialogBuilder(this)
            .setTitle(getString(R.string.app_moment_select))
            .setItems(
                arrayOf(
                    getString(R.string.app_moment_unblock_list),
                    getString(R.string.cancel)
                )
            ) { _, which ->
                when (which) {
                    // Only index 0 (unblock) acts; choosing cancel matches no branch.
                    0 -> with(viewModel) {
                        // countBlockedItems is the activity's own method and is evaluated before
                        // unBlockList is called.
                        unBlockList(user, countBlockedItems())
                    }
                }
            }.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    /**
     * Counts only block rows in the adapter's current snapshot and skips other row types, so three
     * block rows and one button line give 3. With no adapter the count is null, and intOrDefault
     * supplies the result.
     */
    private fun countBlockedItems(): Int {
        val currentList = binding.almightyView.adapter?.snapshot()?.items
        val blockedItems = currentList?.filterIsInstance<BaseBlockAdapter.BlockUserItem>()
        return blockedItems?.size.intOrDefault()
    }
}
