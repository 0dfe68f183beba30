/*
 * Shows the user's paged call history with swipe-to-refresh, an empty state and a tip line, and
 * handles the actions on each row. The view model's cachedPages flow is copied into historyPages,
 * whose observer submits each page set to the adapter. Row actions arrive through
 * HistoryItemListener and either call view model methods or open other screens. Results from the
 * call screen and the report screen come back through onActivityResult under two request codes,
 * update the view model, and then force a full redraw of the list.
 */
package me.zennerel.call.history

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.SimpleItemAnimator
import app.binding.CallRecordBinding
import app.call.history.CallHistoryAdapterItem
import app.call.history.CallHistoryItem
import app.call.history.CallHistoryViewModel
import app.feed.launch.DetailLauncher
import app.feed.launch.RelationshipRequest
import app.paging.BaseItem
import app.paging.ButtonLineDelegate
import app.paging.LoadStateDelegate
import app.paging.PagingAdapter
import app.service.ServiceRegistry
import app.ui.util.observeActivity
import app.ui.util.stringOrDefault
import app.ui.util.intOrDefault
import app.ui.util.toastShort
import androidx.paging.LoadState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import me.zennerel.call.R
import me.zennerel.common.activity.SpamActivity
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.model.data.call.GarrotorHistory
import me.zennerel.model.data.user.UserRelationship

class CallHistoryActivity : BaseBindingActivity<CallRecordBinding>() {

    companion object {
        /**
         * Passed to startCall; a RESULT_OK reply carrying targetCallId marks a tip for that call.
         */
        private const val CALL_CHECK_REQUEST_CODE = 222
        /**
         * Used when opening the report screen; a RESULT_OK reply carrying targetCallId reports
         * that call.
         */
        private const val CALL_CHECK_REQUEST_CODE_HISTORY = 223
    }

    /**
     * Trace id sent with relationship requests; setFrom replaces it.
     */
    private var from = "wildcall_record"

    override val layoutId = R.layout.call_activity_call_history

    private val viewModel by viewModels<CallHistoryViewModel>()

    private val adapter by lazy {
        // Items match by equality and their contents always count as unchanged, so the diff never
        // rebinds a matched row. Changes only show through the explicit notify calls below.
        PagingAdapter(diffCallback = object : DiffUtil.ItemCallback<BaseItem>() {
            override fun areItemsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean {
                return true
            }
        })
    }

    /**
     * Registered as the delegate for CallHistoryItem rows.
     */
    private val itemListener = HistoryItemListener()


    /**
     * Observers are set up before the recycler view, so they are in place before cachedPages
     * starts filling historyPages.
     */
    override fun initView() {
        setTitleView(getString(R.string.call_history_title), binding.toolbar.toolbarTitle)
        initEmptyView()
        initObserve()
        initRecyclerView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both branches need RESULT_OK and non-null data; a reply without a targetCallId extra is
        // ignored.
        if (requestCode == CALL_CHECK_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val targetCallId = data.getStringExtra("targetCallId")
            targetCallId?.let {
                viewModel.markTipForCall(it)
                // A full redraw is needed because the diff callback never reports changed
                // contents.
                adapter.notifyDataSetChanged()
            }
        }

        if (requestCode == CALL_CHECK_REQUEST_CODE_HISTORY && resultCode == Activity.RESULT_OK && data != null) {
            val targetCallId = data.getStringExtra("targetCallId")
            targetCallId?.let {
                viewModel.reportCall(it)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun setFrom(from: String?) {
        this.from = from.stringOrDefault()
    }

    private fun initObserve() {
        observeStatus(viewModel.connectState, trackLoading = false)
        observeStatus(viewModel.checkState, trackLoading = false)
        observeStatus(viewModel.historyState, trackLoading = false)
        observeActivity(this, viewModel.callInfo) {
            // The tip text is only replaced when obj is non-blank, so a blank value keeps the
            // previous text.
            if (!it.obj?.toString().isNullOrBlank()) {
                binding.tvNewCallRecordTip.text = it.obj.toString()
            }
            // The empty layout and the tip line are mutually exclusive; an empty flag of null
            // counts as not empty, so the tip is shown.
            binding.emptyLayout.clEmpty.visibility = if (it.empty == true) View.VISIBLE else View.GONE
            binding.tvNewCallRecordTip.visibility = if (it.empty == true) View.GONE else View.VISIBLE
        }
        observeActivity(this, viewModel.retrieveResult) {
            // If the limit is exceeded, only the tips are toasted and no call starts; a null data
            // or a non-exceeded limit starts the call.
            if (it.data != null && it.data?.exceedLimit == true) {
                it.data?.tips?.let { tips ->
                    toastShort { tips }
                }
            } else {
                // Starts the call under CALL_CHECK_REQUEST_CODE so its result reaches
                // onActivityResult; nothing happens if callService is null.
                ServiceRegistry.callService?.startCall(
                    this,
                    it.callId.stringOrDefault(),
                    it.userId.intOrDefault(),
                    CALL_CHECK_REQUEST_CODE
                )
            }
        }
        // 获取分页历史
        observeActivity(this, viewModel.historyPages) { pagingData ->
            lifecycleScope.launch {
                // submitData is a suspending call, so each emission launches it in the lifecycle
                // scope.
                adapter.submitData(pagingData)
            }
        }
    }


    private fun initRecyclerView() {
        with(binding.srlContent) {
            setColorSchemeResources(
                R.color.schemeColor1,
                R.color.schemeColor2,
                R.color.schemeColor3,
                R.color.schemeColor4
            )
            setProgressBackgroundColorSchemeResource(R.color.schemeBackground)
            setOnRefreshListener {
                adapter.refresh() // 刷新
            }
        }

        adapter.register(ButtonLineDelegate.ButtonLineData::class.java, ButtonLineDelegate())
        adapter.register(CallHistoryItem::class.java, itemListener)

        adapter.also { adapter ->
            binding.rvContent.adapter = adapter.withLoadStateFooter(LoadStateDelegate())
            (binding.rvContent.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false) // 不使用闪烁
            lifecycleScope.launch {
                // The refresh spinner follows the adapter's refresh load state; collectLatest
                // drops stale states.
                adapter.loadStateFlow.collectLatest {
                    binding.srlContent.isRefreshing = it.refresh is LoadState.Loading
                }
            }

            lifecycleScope.launch {
                // Copies each cached page set into historyPages, which the observer in initObserve
                // then submits.
                viewModel.cachedPages.collectLatest {
                    viewModel.historyPages.value = it
                }
            }
        }
    }

    private fun initEmptyView() {
        binding.emptyLayout.tvEmptyLabel.text = getString(R.string.call_empty_hint_history)
    }

    inner class HistoryItemListener : CallHistoryAdapterItem() {
        override fun onLike(data: GarrotorHistory, position: Int) {
            RelationshipRequest.create().run {
                setTraceId(from)
                setTargetUserId(position)
                // A FRIEND or FOLLOWEE result shows its toast; any other value shows none, but the
                // call is still marked liked and the list redrawn.
                setOnResult { newRelationship, success, message ->
                    if (newRelationship == UserRelationship.FRIEND.value) {
                        toastShort { getString(R.string.toast_like_become_friends) }
                    } else if (newRelationship == UserRelationship.FOLLOWEE.value) {
                        toastShort { getString(R.string.relationship_become_follow) }
                    }
                    viewModel.likeCall(data.callId)
                    adapter.notifyDataSetChanged()
                }
                // The request is sent only after the result callback has been set.
                requestFriend(data.userId, from)
            }
        }

        override fun onReport(data: GarrotorHistory, position: Int) {
            // The report screen returns targetCallId, which onActivityResult passes to reportCall.
            startActivityForResult(Intent(this@CallHistoryActivity, SpamActivity::class.java).apply {
                putExtra("from", 4)
                putExtra("spamId", data.userId.toString())
                putExtra("targetCallId", data.callId)
            }, CALL_CHECK_REQUEST_CODE_HISTORY)
        }

        override fun onFindBack(data: GarrotorHistory, position: Int) {
            // Tips are cleared and the list redrawn first; the retrieve check then replies through
            // the retrieveResult observer.
            viewModel.cleanTips()
            adapter.notifyDataSetChanged()
            viewModel.checkRetrieve(data, position)
            adapter.notifyItemChanged(position)
        }

        override fun onCallClick(data: GarrotorHistory, position: Int) {
            // Opens the detail page for the caller of this row.
            DetailLauncher.fromActivity(this@CallHistoryActivity).run {
                setTuid(data.userId)
                setResultCode(1)
                setFrom(from = "call_history")
                setOrigin(origin = "callHistory")
                launchActivityIfAlive()
            }
        }

    }

}
