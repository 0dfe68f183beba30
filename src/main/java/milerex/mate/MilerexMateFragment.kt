package milerex.mate

import android.os.Bundle
import androidx.fragment.app.viewModels
import app.service.ServiceRegistry
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.modules.base.util.dp2px
import app.modules.base.util.logDebug
import app.modules.base.util.observeFragment
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.modules.core.AppContext
import app.base.BaseBindingFragment
import app.modules.core.bus.anonymous.AnonymousImBus
import app.modules.core.paging.adapter.LineItemBinder
import app.placeholder.EmptyStateType
import app.placeholder.ErrorStateType
import app.match.type.EntryPoint
import app.match.type.MatchTrigger
import app.match.type.SensorsTracker
import app.settings.AppSettings
import app.im.databinding.BaseTopBinding
import me.zennerel.im.R

class MilerexMateFragment : BaseBindingFragment<BaseTopBinding>() {
    companion object {
        fun newInstance() = MilerexMateFragment()
    }

    private val mateLayoutId = R.layout.im_fragment_milerex_mate

    override val layoutId: Int
        get() = mateLayoutId

    private val viewModel by viewModels<MilerexMateViewModel>()

    private val clickListener by lazy {
        object : MilerexMateItemBinder() {
            override fun onItemClick(itemData: MateItemData, position: Int) {
                viewModel.onSessionClicked(itemData.session)
                if (activity != null) {
                    ServiceRegistry.getImService()?.openChatWithParcel(activity!!, itemData.session, 4, 9011)
                }
            }

            override fun onItemLongClick(itemData: MateItemData, position: Int) {
                if (context != null) {
                    dialogBuilder(context!!)
                        .setTitle(R.string.im_anonymous_conversation_dialog_title)
                        .setItems(if (itemData.session.isTop) R.array.im_anonymous_conversation_dialog_items1 else R.array.im_anonymous_conversation_dialog_items2) { dialog, which ->
                            when (which) {
                                0 -> {
                                    viewModel.toggleTop(itemData)
                                    dialog.dismiss()
                                }
                                1 -> {
                                    viewModel.deleteConversation(itemData)
                                    dialog.dismiss()
                                }
                            }
                        }.create().run {
                            disableAssistAndAutoFill()
                            show()
                        }
                }
            }
        }
    }

    fun clear() {
        pause()
        viewModel.clear()
    }

    fun pause() {
        viewModel.pause()
    }

    fun refresh() {
        viewModel.refresh()
    }

    private fun updateTopTip() {
        val topTipClosed = AppSettings.getInstance().isTopTipClosed()
        binding.tvTop.setVisibleOrGone(!topTipClosed)
        binding.tvTopCancel.setVisibleOrGone(!topTipClosed)
        binding.almightyview.setPadding(0, if (topTipClosed) 0 else dp2px(30), 0, 0)
        binding.tvTopCancel.clickJitter {
            if (!AppSettings.getInstance().isTopTipClosed()) {
                AppSettings.getInstance().setTopTipClosed(true)
                updateTopTip()
            }
        }
    }

    fun postLatestMessageHint() {
        val session = viewModel.latestSession()
        if (session != null) {
            AnonymousImBus.postMessageHint(
                AppContext.getContext().getString(R.string.im_milerex_anonymous_message_hint, session.content.stringOrDefault()),
                session.updateTime
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.almightyview.initAlmightyView(this, viewModel.sessionsLiveData, ConversationDiffCallback())
        binding.almightyview.initStateViews(
            viewModel.loadStateLiveData,
            viewModel.refreshStateLiveData,
            this,
            EmptyStateType.MILEREX_MATE.type,
            ErrorStateType.DEFAULT.type,
            {
                SensorsTracker.instance.trackAnonyChatDetail(
                    null,
                    EntryPoint.ANONY_CHAT_CONVERSATION_EMPTY.value,
                    MatchTrigger.MANUAL.value,
                    "start initiative match，request enter match pool"
                )

                if (activity != null) {
                    ServiceRegistry.getImService()?.openChatRoom(activity!!, true)
                }
            }
        ) {
            refresh()
        }

        // Register the line item type and keep one recycled view for it
        val lineView = binding.almightyview
        val lineItemBinder = LineItemBinder()
        val lineAdapter = lineView.adapter
            ?: throw RuntimeException("Have you init MultiTypePagingAdapter ? If not , please call the method 'initAlmightyView' ")
        lineAdapter.register(LineItemBinder.Line::class.java, lineItemBinder)
        lineView.recyclerView.recycledViewPool.setMaxRecycledViews(lineAdapter.itemTypes.size - 1, 1)

        // Register the conversation item type and keep one recycled view for it
        val mateView = binding.almightyview
        val mateItemBinder = clickListener
        val mateAdapter = mateView.adapter
            ?: throw RuntimeException("Have you init MultiTypePagingAdapter ? If not , please call the method 'initAlmightyView' ")
        mateAdapter.register(MateItemData::class.java, mateItemBinder)
        mateView.recyclerView.recycledViewPool.setMaxRecycledViews(mateAdapter.itemTypes.size - 1, 1)

        binding.almightyview.setOnRefreshListener {
            refresh()
        }
        updateTopTip()

        observeFragment(viewModel.loadStateLiveData) {
            // Hide the list once loading is done and nothing was loaded
            var emptyList = false
            if (it.loaded.booleanOrDefault()) {
                val pagingAdapter = binding.almightyview.adapter
                if (pagingAdapter != null && pagingAdapter.itemCount == 0) {
                    emptyList = true
                }
            }
            binding.almightyview.setVisibleOrGone(!emptyList)
        }
        observeFragment(AnonymousImBus.conversationUpdates()) {
            viewModel.onConversationUpdate(it)
        }
        observeFragment(AnonymousImBus.matchedEvents()) {
            if (!it.sessionId.isNullOrEmpty()) {
                viewModel.onMatched()
            }
        }
        observeFragment(viewModel.unreadCountLiveData) {
            refreshUnreadMsgCount(it.toLong())
        }
        observeFragment(viewModel.refreshStateLiveData) {
            binding.almightyview.stopRefreshing()
        }
        viewModel.refresh()
    }

    private fun refreshUnreadMsgCount(count: Long) {
        logDebug("tagIm refreshAnonyImUnreadMsgCount $count")
        val unreadLiveData = AnonymousImBus.unreadMsgEvent()
        unreadLiveData.value = AnonymousImBus.unreadMsgEvent().value?.apply {
            unreadMsgCount = count
        }
    }
}
