/*
 * Shows a bottom-sheet dialog where the user sends the current live room to friends. It has a
 * paged friend list, and it switches to a paged search-result list when a keyword is submitted.
 * Both lists are bound to paging values in a view model scoped to the activity. fetchFriendData
 * and searchRelationship collect view-model flows into those values, and each first cancels its
 * earlier collection. A share tap on either list builds a LiveShare from the view model's live
 * info, passes it to the IM service, reports the share, records the target id in
 * selectedFriendIds, and then plays the row animation.
 */
package live.share

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.service.ServiceLocator
import app.ui.util.toastShort
import app.base.BaseDialogFragment
import app.placeholder.EmptyStateType
import app.paging.ButtonLineDelegate
import me.zennerel.live.R
import app.live.util.databinding.LiveDialogShareSearchBinding
import me.zennerel.model.data.user.LiveShare

class LiveShareFriendDialog : BaseDialogFragment<LiveDialogShareSearchBinding>() {
    override fun getLayoutId2() = R.layout.live_dialog_share_search
    override val isBottomDialog = true
    /**
     * The view model is scoped to the activity, so liveInfo and selectedFriendIds are shared with
     * the host activity and outlive this dialog instance.
     */
    private val viewModel by activityViewModels<LiveShareFriendViewModel>()
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Each job is kept so that a new fetch cancels the previous collection; otherwise two flows
     * could keep writing into the same paging value.
     */
    private var fetchFriendJob: Job? = null
    private var searchJob: Job? = null
    /**
     * Stays null until the first submitted search, so the result list's retry does nothing before
     * then.
     */
    private var lastSearchKeyword: String? = null
    override fun initView(savedInstanceState: Bundle?) {
        inputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The dialog opens in friend mode: the friend list is visible and the search results are
        // hidden.
        binding.avResult.visibility = View.GONE
        binding.avContent.visibility = View.VISIBLE
        binding.ivBack.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Restores friend mode and clears the keyword. viewModel.pages is not reset, so the old
        // results are still there the next time results are shown.
        binding.tvCancel.setOnClickListener { v ->
            binding.ivBack.visibility = View.VISIBLE
            binding.tvCancel.visibility = View.GONE
            binding.tvTitle.visibility = View.VISIBLE
            binding.avContent.visibility = View.VISIBLE
            binding.avResult.visibility = View.GONE
            binding.etKeyword.setText("")
        }
        // Switches the header to search mode on touch-up. It returns false so the EditText still
        // handles the touch itself (focus, cursor and keyboard).
        binding.etKeyword.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                binding.ivBack.visibility = View.GONE
                binding.tvCancel.visibility = View.VISIBLE
                binding.tvTitle.visibility = View.GONE
            }
            return@setOnTouchListener false
        }
        // Handles the search IME action or actionId 0, and only on key-up or when there is no
        // KeyEvent, so a key's down/up pair starts one search and not two. Every editor action is
        // reported as consumed.
        binding.etKeyword.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, event ->
            if ((event == null || event.action == KeyEvent.ACTION_UP)
                && (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 0)
            ) {
                inputMethodManager?.hideSoftInputFromWindow(binding.etKeyword.windowToken, 0)
                // Trimming makes a keyword of only spaces count as empty, so it shows the toast
                // and the view mode stays unchanged.
                val searchContent = binding.etKeyword.text.toString().trim()
                if (searchContent.isEmpty()) {
                    toastShort(R.string.live_pk_search_illegal_key)
                } else {
                    binding.avContent.visibility = View.GONE
                    binding.avResult.visibility = View.VISIBLE
                    searchRelationship(searchContent)
                }
            }
            return@OnEditorActionListener true
        })
        binding.etKeyword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        setupFriendList()
        setupInviteList()
        fetchFriendData()
        observeStatus(viewModel.liveShareState)
    }

    /**
     * Runs at startup and again as the friend list's retry action.
     */
    private fun fetchFriendData() {
        fetchFriendJob?.cancel()
        fetchFriendJob = lifecycleScope.launch {
            // collectLatest replaces friendsPaging with each value emitted, and the list observes
            // that value.
            viewModel.fetchFriendsFlow().collectLatest {
                viewModel.friendsPaging.value = it
            }
        }
    }
    private fun searchRelationship(input: String) {
        searchJob?.cancel()
        // The keyword is recorded before launching, so a retry repeats the most recently submitted
        // search even if it failed.
        lastSearchKeyword = input
        searchJob = lifecycleScope.launch {
            viewModel.fetchSearchRelationshipFlow(input).collectLatest {
                viewModel.pages.value = it
            }
        }
    }

    /**
     * Lazy, so it is built the first time setupFriendList reads friendAdapter. It receives the
     * selected-id collection held at that moment.
     */
    private val friendAdapterDelegate by lazy {
        object : FriendShareItem(viewModel.selectedFriendIds.value) {
            override fun onShareClick(data: FriendData, position: Int, runAnim: () -> Unit) {
                // share only once the friend is known not to block the user
                viewModel.searchUserRelationship(data.friend.userId, {
                    // If liveInfo or its owner is null, nothing is sent and the row is neither
                    // marked nor animated.
                    val guest = viewModel.liveInfo.value?.owner ?: return@searchUserRelationship
                    val shareData = LiveShare().let {
                        it.msgType = 69
                        it.live = LiveShare.Live().let { live ->
                            live.liveId = viewModel.liveInfo.value?.liveId
                            live.topicName = viewModel.liveInfo.value?.topic
                            live.coverUrl = viewModel.liveInfo.value?.coverUrl
                            live.owner = LiveShare.Live.Owner().let { owner ->
                                owner.name = guest.name
                                owner.avatar = guest.avatar
                                owner.gender = guest.gender
                                owner.userId = data.friend.userId
                                owner
                            }
                            live
                        }
                        it
                    }
                    // With a null imService no message is sent, but the steps below still report
                    // the share and mark the row.
                    ServiceLocator.imService?.onLiveShare(shareData)
                    viewModel.liveInfo.value?.liveId?.let {
                        viewModel.liveShare(it)
                    }
                    // Ids are stored as strings. The existing collection is changed in place and
                    // assigned back to the value, so observers of selectedFriendIds are notified.
                    // If the value is null it stays null.
                    viewModel.selectedFriendIds.value = viewModel.selectedFriendIds.value?.let {
                        it.add(data.friend.userId.toString())
                        it
                    }
                    // The animation runs only after the share and the selection update have
                    // finished.
                    runAnim.invoke()
                }, {
                    toastShort(R.string.base_chat_tips_be_blocked)
                })
            }
        }
    }
    /**
     * Builds the same message as the friend path, but for a search result and without the
     * relationship check.
     */
    private val inviteAdapterDelegate by lazy {
        object : SearchUserItem(viewModel.selectedFriendIds.value) {
            override fun onShareClick(data: SearchUserData, position: Int, runAnim: () -> Unit) {
                // A missing live owner ends the click before anything is sent or marked.
                val guest = viewModel.liveInfo.value?.owner ?: return
                val shareData = LiveShare().let {
                    it.msgType = 69
                    it.live = LiveShare.Live().let { live ->
                        live.liveId = viewModel.liveInfo.value?.liveId
                        live.topicName = viewModel.liveInfo.value?.topic
                        live.coverUrl = viewModel.liveInfo.value?.coverUrl
                        live.owner = LiveShare.Live.Owner().let { owner ->
                            owner.name = guest.name
                            owner.avatar = guest.avatar
                            owner.gender = guest.gender
                            owner.userId = data.user.userId
                            owner
                        }
                        live
                    }
                    it
                }
                ServiceLocator.imService?.onLiveShare(shareData)
                viewModel.liveInfo.value?.liveId?.let {
                    viewModel.liveShare(it)
                }
                viewModel.selectedFriendIds.value = viewModel.selectedFriendIds.value?.let {
                    it.add(data.user.userId.toString())
                    it
                }
                runAnim.invoke()
            }
        }
    }
    /**
     * initAlmightyView binds the friend list to friendsPaging and creates the adapter. initLoading
     * ties listState and friendShareState to the loading and empty states, with fetchFriendData as
     * the retry.
     */
    private fun setupFriendList() {
        binding.avContent.initAlmightyView(this, viewModel.friendsPaging)
        binding.avContent.initLoading(
            viewModel.listState,
            viewModel.friendShareState,
            this,
            emptyStateType = EmptyStateType.MOMENT_FRIEND.type,
            retry = { fetchFriendData() }, action = null)
        val contentView = binding.avContent
        val buttonLineDelegate = ButtonLineDelegate()
        // The exception fires only if initAlmightyView left the view without an adapter.
        val contentAdapter = contentView.adapter
            ?: throw RuntimeException("Have you init MultiTypePagingAdapter ? If not , please call the method 'initAlmightyView' ")
        contentAdapter.register(ButtonLineDelegate.ButtonLineData::class.java, buttonLineDelegate)
        // keep a single recycled view for the type just registered
        contentView.recyclerView.recycledViewPool.setMaxRecycledViews(contentAdapter.types.getSize() - 1, 1)
        val friendView = binding.avContent
        val shareDelegate = friendAdapter
        val friendTypeAdapter = friendView.adapter
            ?: throw RuntimeException("Have you init MultiTypePagingAdapter ? If not , please call the method 'initAlmightyView' ")
        // Registers a second item type on the same adapter, so the friend list can hold both
        // button-line rows and friend rows.
        friendTypeAdapter.register(FriendShareItem.FriendData::class.java, shareDelegate)
        // Uses the same last-index rule, so this limit applies to the FriendData type.
        friendView.recyclerView.recycledViewPool.setMaxRecycledViews(friendTypeAdapter.types.getSize() - 1, 1)
    }
    /**
     * Mirrors setupFriendList for search results. Its retry repeats lastSearchKeyword and does
     * nothing if no search has been submitted yet.
     */
    private fun setupInviteList() {
        binding.avResult.initAlmightyView(this, viewModel.pages)
        binding.avResult.initLoading(
            viewModel.relationshipHolder,
            viewModel.searchShareState,
            this,
            emptyStateType = EmptyStateType.MOMENT_FRIEND.type,
            retry = { lastSearchKeyword?.let { searchRelationship(it) } }, action = null)
        val resultView = binding.avResult
        val buttonLineDelegate = ButtonLineDelegate()
        val resultAdapter = resultView.adapter
            ?: throw RuntimeException("Have you init MultiTypePagingAdapter ? If not , please call the method 'initAlmightyView' ")
        resultAdapter.register(ButtonLineDelegate.ButtonLineData::class.java, buttonLineDelegate)
        // keep a single recycled view for the type just registered
        resultView.recyclerView.recycledViewPool.setMaxRecycledViews(resultAdapter.types.getSize() - 1, 1)
        val inviteView = binding.avResult
        val shareDelegate = inviteAdapter
        val inviteTypeAdapter = inviteView.adapter
            ?: throw RuntimeException("Have you init MultiTypePagingAdapter ? If not , please call the method 'initAlmightyView' ")
        // Search rows use the invite delegate, so their share taps go through the path that has no
        // relationship check.
        inviteTypeAdapter.register(SearchUserItem.SearchUserData::class.java, shareDelegate)
        inviteView.recyclerView.recycledViewPool.setMaxRecycledViews(inviteTypeAdapter.types.getSize() - 1, 1)
    }
    /**
     * These getters forward to the lazy delegates, so the first read during setup is what creates
     * them.
     */
    private val friendAdapter: FriendShareItem
        get() = friendAdapterDelegate
    private val inviteAdapter: SearchUserItem
        get() = inviteAdapterDelegate
    companion object {
        /**
         * The share URL is stored in the fragment arguments, which survive fragment recreation.
         */
        fun newInstance(
            shareUrl: String
        ): LiveShareFriendDialog {
            val fragment = LiveShareFriendDialog()
            val bundle = Bundle()
            bundle.putString("SHARE_URL", shareUrl)
            fragment.arguments = bundle
            return fragment
        }
    }
}
