package milerex.mate

import android.os.Bundle
import androidx.fragment.app.viewModels
import app.service.ServiceRegistry
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.dp
import app.ui.util.LogUtil
import app.ui.util.observeFragment
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.callstate.Core
import app.base.BaseBindingFragment
import app.im.ImUnreadManager
import app.paging.ButtonLineDelegate as LineItemBinder
import app.rx.EventBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import me.zennerel.model.data.anonymousim.AnonymousImConversationUpdateEvent
import app.placeholder.EmptyStateType
import app.placeholder.ErrorStateType
import app.match.type.EntryPoint
import app.match.type.MatchTrigger
import app.match.type.SensorsTracker
import app.settings.AppSettings2
import app.im.databinding.TopBarBinding
import me.zennerel.im.R

class MilerexMateFragment : BaseBindingFragment<TopBarBinding>() {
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
                    ServiceRegistry.imService?.openAnonymousChatActivity(activity!!, itemData.session, 4, 9011)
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
        val topTipClosed = AppSettings2.accessor.get().isMilerexTopTipClosed
        binding.titleText.setVisibleOrGone(!topTipClosed)
        binding.closeIcon.setVisibleOrGone(!topTipClosed)
        binding.almightyView.setPadding(0, if (topTipClosed) 0 else 30.dp, 0, 0)
        binding.closeIcon.clickJitter {
            if (!AppSettings2.accessor.get().isMilerexTopTipClosed) {
                AppSettings2.accessor.get().isMilerexTopTipClosed = true
                updateTopTip()
            }
        }
    }

    fun postLatestMessageHint() {
        val session = viewModel.latestSession()
        if (session != null) {
            ImUnreadManager.setGreetInfo(
                Core.context.getString(R.string.im_milerex_anonymous_message_hint, session.content.stringOrDefault()),
                session.updateTime
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.almightyView.initAlmightyView(this, viewModel.sessionsLiveData, ConversationDiffCallback())
        binding.almightyView.initLoading(
            viewModel.loadStateLiveData,
            viewModel.refreshStateLiveData,
            this,
            EmptyStateType.MILEREX_MATE.type,
            ErrorStateType.DEFAULT.type,
            action = {
                SensorsTracker.instance.trackAnonyChatDetail(
                    null,
                    EntryPoint.ANONY_CHAT_CONVERSATION_EMPTY.value,
                    MatchTrigger.MANUAL.value,
                    "start initiative match，request enter match pool"
                )

                if (activity != null) {
                    ServiceRegistry.imService?.setAnonymousEnabled(activity!!, true)
                }
            }
        , retry = {
            refresh()
        })

        // Register the line item type and keep one recycled view for it
        val lineView = binding.almightyView
        val lineItemBinder = LineItemBinder()
        val lineAdapter = lineView.adapter
            ?: throw RuntimeException("Have you init MultiTypePagingAdapter ? If not , please call the method 'initAlmightyView' ")
        lineAdapter.register(LineItemBinder.ButtonLineData::class.java, lineItemBinder)
        lineView.recyclerView.recycledViewPool.setMaxRecycledViews(lineAdapter.types.getSize() - 1, 1)

        // Register the conversation item type and keep one recycled view for it
        val mateView = binding.almightyView
        val mateItemBinder = clickListener
        val mateAdapter = mateView.adapter
            ?: throw RuntimeException("Have you init MultiTypePagingAdapter ? If not , please call the method 'initAlmightyView' ")
        mateAdapter.register(MateItemData::class.java, mateItemBinder)
        mateView.recyclerView.recycledViewPool.setMaxRecycledViews(mateAdapter.types.getSize() - 1, 1)

        binding.almightyView.setOnRefreshListener {
            refresh()
        }
        updateTopTip()

        observeFragment(viewModel.loadStateLiveData) {
            // Hide the list once loading is done and nothing was loaded
            var emptyList = false
            if (it.empty.booleanOrDefault()) {
                val pagingAdapter = binding.almightyView.adapter
                if (pagingAdapter != null && pagingAdapter.itemCount == 0) {
                    emptyList = true
                }
            }
            binding.almightyView.setVisibleOrGone(!emptyList)
        }
        val updates = EventBus.getInstance().toObservable(AnonymousImConversationUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event -> event.session?.let { viewModel.onConversationUpdate(it) } }
        viewLifecycleOwner.lifecycle.addObserver(androidx.lifecycle.LifecycleEventObserver { _, e ->
            if (e == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) updates.dispose()
        })
        observeFragment(ImUnreadManager.matchedLiveData) {
            if (!it.sessionId.isNullOrEmpty()) {
                viewModel.onMatched()
            }
        }
        observeFragment(viewModel.unreadCountLiveData) {
            refreshUnreadMsgCount(it.toLong())
        }
        observeFragment(viewModel.refreshStateLiveData) {
            binding.almightyView.stopRefreshing()
        }
        viewModel.refresh()
    }

    private fun refreshUnreadMsgCount(count: Long) {
        LogUtil.d("tagIm refreshAnonyImUnreadMsgCount $count")
        ImUnreadManager.milerexUnreadLiveData.value = count
    }
}
