/*
 * Shows a stack of candidate user cards that the user swipes right or left, and turns each swipe,
 * server reply and network change into view-model calls and switches between the loading, content
 * and empty layouts. initView wires the views first, then the view-model observers (which also
 * fire the first three requests), then registers for network callbacks, which onDestroy removes.
 * The fields rightSwipeEnabled, leftSwipeEnabled and swipeDirection are shared by the touch
 * callback, the observers and the dialog helpers. Observers and handleSwipe turn swipes off, while
 * showLoading, onPostSuccess and the settings observer turn them back on. A disabled swipe leaves
 * the card in place, and handleCardResult picks a dialog or toast to show instead.
 */
package me.zennerel.discovery.discover

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioPlayer
import app.base.BaseBindingFragment
import app.callstate.AppContextHolder
import app.callstate.UserSession
import app.cardswipe.ItemTouchHelperCallback
import app.cardswipe.layout.SwipeLayout.Direction
import app.cardswipe.swipe
import app.discover.adapter.DiscoverMatchSuccessDialog
import app.discover.adapter.DiscoverUserAdapter
import app.discover.adapter.DiscoverViewModel
import app.discover.adapter.OnlineAudioDialog
import app.discover.adapter.SetTagsDialog
import app.discover.adapter.UpperLimitDialog
import app.im.link.CoreServiceConnector
import app.match.type.EntryPoint
import app.match.type.MatchTrigger
import app.match.type.SensorsTracker
import app.network.NetworkManager
import app.network.NetworkType
import app.permission2.circularRequestPermissionWithGuideAndSetting
import app.service.ServiceRegistry
import app.settings.AppSettings2
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.intOrDefault
import app.ui.util.logException
import app.ui.util.observeFragment
import app.ui.util.orFalse
import app.ui.util.setViewMargin
import app.ui.util.stringOrDefault
import app.ui.util.toastShortForFragment
import com.custom.recyclerview.StackLayoutManager
import com.custom.view.VerticalSeekBar
import com.drakeet.multitype.MultiTypeAdapter
import kotlinx.coroutines.Job
import me.zennerel.call.R
import me.zennerel.call.garrotor.GarrotorDispatchActivity
import me.zennerel.call.databinding.FragmentDiscoverBinding
import me.zennerel.common.base.BaseActivity
import me.zennerel.common.network.NetworkChangedReceiver
import me.zennerel.common.widget.AudioPlayView
import me.zennerel.model.data.user.RelationshipResult
import kotlin.math.abs

/**
 * Acts as OnlineAudioDialog's completion listener through onPostSuccess, and as a NetworkManager
 * listener through onNetworkChanged and onNetworkLost.
 */
class DiscoverFragment : BaseBindingFragment<FragmentDiscoverBinding>(), OnlineAudioDialog.OnFeedCompleteListener, NetworkManager.NetworkListener {

    /**
     * Holds the job of the card audio that is currently playing. Each AudioPlayView's jobChanged
     * replaces it after cancelling the old one, and clicks and handleSwipe cancel it.
     */
    private var currentJob: Job? = null
    private val viewModel: DiscoverViewModel by viewModels()
    private val networkReceiver: NetworkChangedReceiver = NetworkChangedReceiver()
    /**
     * Built once with the application context and its own receiver. The fragment is added as a
     * listener in initView and removed in onDestroy.
     */
    private val networkHelper: NetworkManager = NetworkManager(AppContextHolder.getAppContext(), networkReceiver)

    /**
     * Keeps the last horizontal direction seen while dragging, so a NONE or vertical reading
     * partway through a drag still tints the side the drag started on. handleSwipe resets it to
     * NONE.
     */
    private var swipeDirection = Direction.NONE
    /**
     * onSwiped reads these gates. When a gate is false, the card is put back and handleCardResult
     * runs instead of handleSwipe.
     */
    private var rightSwipeEnabled = true
    private var leftSwipeEnabled = true

    override val layoutId: Int = R.layout.fragment_discover

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        networkHelper.removeListener(this)
    }

    /**
     * Reloads the avatar on every resume so a change made elsewhere shows when the user returns.
     */
    override fun onResume() {
        super.onResume()
        binding.loadingAvatar.setAvatar(UserSession.currentAvatar.stringOrDefault())
    }

    private fun requestRecordAudio() {
        // Passes itself as the first callback, so that path starts the permission request again.
        // The second callback opens GarrotorDispatchActivity only when the core service is
        // connected. Otherwise it asks for a connection and shows a toast, so the user has to tap
        // again.
        circularRequestPermissionWithGuideAndSetting(Manifest.permission.RECORD_AUDIO,
                { requestRecordAudio() },
                {
                    if (CoreServiceConnector.isConnected()) {
                        SensorsTracker.instance.trackGarrotorDetail(null, null, EntryPoint.IM_CONVERSATION_LIST.value, MatchTrigger.MANUAL.value, "enter garrotor")
                        startActivity(Intent(context, GarrotorDispatchActivity::class.java))
                    } else {
                        CoreServiceConnector.ensureConnected()
                        toastShortForFragment { getString(R.string.network_disabled) }
                    }
                })

    }

    private fun observeViewModel() {
        // Shows the loading state and fires the count, list and settings requests before
        // subscribing; onNetworkChanged repeats these same three requests.
        showLoading()
        viewModel.requestMatePersonNum()
        viewModel.requestMatePersonList()
        viewModel.requestSettings()
        observeFragment(this, viewModel.movedResult) {
            when (it.relationship) {
                // Tracks a hello and flings the top card right, but only if it is still the user
                // this reply names. The id check keeps a reply that arrives late from removing a
                // different card.
                0 -> {
                    SensorsTracker.instance.trackSayHello(it.otherId, "explore", 0)
                    val firstId = adapter.items.firstOrNull()?.user?.userId
                    if (firstId == it.otherId) {
                        binding.rvDiscover.swipe(Direction.RIGHT) { adapter.removeUserAt(0) }
                    }
                }
                // Shows the match dialog, tracks the event and opens a chat. The card is removed
                // only when autoRefresh is on or more than one card remains, so the last card
                // stays when no more are coming.
                1 -> {
                    showMatchedUser(it.otherName, it.otherId, it.otherAvatar)
                    SensorsTracker.instance.trackDealMoveRequest(it.otherId, "explore", 0)
                    ServiceRegistry.imService?.openIduetChat(it.otherId, UserSession.currentUserId, UserSession.currentName.stringOrDefault(), it.labels.orEmpty().toMutableList(), RelationshipResult.IduetBrief(it.iduetBrief?.userIduet, it.iduetBrief?.otherIduet), "", "", 0, false)
                    if (viewModel.autoRefresh || adapter.items.size > 1) {
                        val firstId = adapter.items.firstOrNull()?.user?.userId
                        if (firstId == it.otherId) {
                            binding.rvDiscover.swipe(Direction.RIGHT) { adapter.removeUserAt(0) }
                        }
                    }
                }
                -2 -> { // 滑走当前卡片
                    if (viewModel.autoRefresh || adapter.items.size > 1) {
                        val firstId = adapter.items.firstOrNull()?.user?.userId
                        if (firstId == it.otherId) {
                            binding.rvDiscover.swipe(Direction.LEFT) { adapter.removeUserAt(0) }
                        }
                    }
                }
                -4, -3 -> {
                    handleCardResult(it.relationship == -4)
                }
            }
        }

        observeFragment(this, viewModel.settings) {
            // Turns both swipes back on only while the post-moments guide flag is false.
            if (!AppSettings2.instance.discoveryHasShownPostMomentsGuide) {
                leftSwipeEnabled = true
                rightSwipeEnabled = true
            }
        }

        observeFragment(this, viewModel.sheetState) {
            // 40303 blocks right swipes and opens the limit dialog.
            if (it.errorCode == 40303) {
                rightSwipeEnabled = false
                showMatchingDialog()
            }
            if (!it.errorMessage.isNullOrEmpty()) {
                // 40301 with a message blocks right swipes and sets isVisible. handleSwipe and
                // handleCardResult treat isVisible as a reason to refuse right swipes, and they
                // reuse the stored message as their toast.
                if (it.errorCode == 40301) {
                    toastShortForFragment { it.errorMessage.stringOrDefault() }
                    rightSwipeEnabled = false
                    viewModel.isVisible = true
                    viewModel.noHeartbeatPermissionFromServerToast = it.errorMessage.stringOrDefault()
                }
            }
        }
        observeFragment(this, viewModel.refreshState) {
            // 40303 stops auto refresh. If exactly one card is left, both swipes are locked so it
            // stays on screen; if none are left, the empty hint appears.
            if (it.errorCode == 40303) {
                viewModel.autoRefresh = false
                if (adapter.items.size == 1) {
                    rightSwipeEnabled = false
                    leftSwipeEnabled = false
                } else if (adapter.items.size == 0) {
                    showEmptyHint()
                }
            }
        }
        observeFragment(this, viewModel.hasMoreState) {
            // Shows the empty hint when the flag is true and no card is on screen.
            if (it && adapter.items.isEmpty()) {
                showEmptyHint()
            }
        }
    }

    /**
     * Built lazily so that viewModel and the fragment already exist. Its playAudio override links
     * each card's AudioPlayView to the shared playback state: selectedIndex, lastPosition and
     * currentJob.
     */
    private val adapter: DiscoverUserAdapter by lazy {
        object : DiscoverUserAdapter(ArrayList(), 0) {
            override fun getFragment() = this@DiscoverFragment
            override fun getMomentHandler() = viewModel

            override fun playAudio(adapter: MultiTypeAdapter, apvMomentUser: AudioPlayView, position: Int) {
                // Binds the view's coroutines to the activity's lifecycle scope, if there is an
                // activity.
                getFragment().activity?.let { activity -> apvMomentUser.lifecycleScope = activity.lifecycleScope }
                apvMomentUser.jobChanged = {
                    currentJob?.cancel()
                    currentJob = it
                }
                // On bind, only the selected card stays in its prepared state; every other card is
                // reset.
                if (position != selectedIndex) {
                    apvMomentUser.resetPlayback()
                } else {
                    apvMomentUser.onPrepared2()
                }
                // Returns whether to start playing. Example: selectedIndex 2, tap card 2 → reset,
                // selectedIndex -1, returns false. Tap card 3 instead → lastPosition 2,
                // selectedIndex 3, cards 2 and 3 redraw, returns true. If nothing was selected
                // (-1), lastPosition becomes the tapped position itself.
                apvMomentUser.onClick = {
                    currentJob?.cancel()
                    var play = true
                    if (selectedIndex == position) { //关闭播放状态
                        apvMomentUser.resetPlayback()
                        selectedIndex = -1
                        adapter.notifyItemChanged(position)
                        play = false
                    } else { //判断是否为开启声音，开启声音为上一次关闭声音位置
                        val lastIndex = selectedIndex
                        selectedIndex = position
                        lastPosition = if (lastIndex != -1) lastIndex else position
                        if (lastIndex >= 0) {
                            adapter.notifyItemChanged(lastIndex)
                        }
                        adapter.notifyItemChanged(position)
                    }
                    play
                }
                // On the first play, lastPosition equals selectedIndex, so the end clears the
                // selection and redraws that card. Otherwise it only records selectedIndex as
                // lastPosition, so the next end clears it.
                apvMomentUser.playEnd = {
                    if (selectedIndex == lastPosition) {
                        selectedIndex = -1
                        adapter.notifyItemChanged(lastPosition)
                    } else {
                        lastPosition = selectedIndex
                    }
                }
            }
        }
    }

    private fun initRecyclerView() {
        val callback = object : ItemTouchHelperCallback() {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder?, position: Int, direction: Direction) {
                when (direction) {
                    Direction.RIGHT -> {
                        // A refused swipe resets the card's tilt and redraws the whole list so the
                        // card snaps back. No card is removed.
                        if (!rightSwipeEnabled) {
                            viewHolder?.itemView?.rotation = 0f
                            handleCardResult(true)
                            adapter.notifyDataSetChanged()
                        } else {
                            handleSwipe(direction)
                        }
                    }
                    Direction.LEFT -> {
                        if (!leftSwipeEnabled) {
                            viewHolder?.itemView?.rotation = 0f
                            handleCardResult(false)
                            adapter.notifyDataSetChanged() //重置位置用
                        } else {
                            handleSwipe(direction)
                        }
                    }
                    else -> handleSwipe(direction)
                }
            }

            // The mark stays hidden until the drag ratio passes 0.2. Example: ratio -0.5 dragging
            // left gives the cancel mark alpha 0.5 and the mate mark 0.
            override fun onSwiping(viewHolder: RecyclerView.ViewHolder?, ratio: Float, direction: Direction) {
                if (direction == Direction.LEFT || direction == Direction.RIGHT) {
                    swipeDirection = direction
                }
                val alpha = abs(ratio)
                when (swipeDirection) {
                    Direction.LEFT -> viewHolder?.itemView?.let { itemView ->
                        itemView.findViewById<View>(R.id.iv_item_cancel)?.alpha = if (alpha > .2f) alpha else 0f
                        itemView.findViewById<View>(R.id.iv_item_mate)?.alpha = 0f
                    }
                    Direction.RIGHT -> viewHolder?.itemView?.let { itemView ->
                        itemView.findViewById<View>(R.id.iv_item_mate)?.alpha = if (alpha > .2f) alpha else 0f
                        itemView.findViewById<View>(R.id.iv_item_cancel)?.alpha = 0f
                    }
                    else -> {
                    }
                }
            }
        }
        binding.rvDiscover.apply {
            layoutManager = object : StackLayoutManager() {
                // Whenever the stack layout resets a card view, its VerticalSeekBar goes back to
                // progress 100.
                override fun resetItemView(view: View) {
                    view.findViewById<VerticalSeekBar>(R.id.vsb).progress = 100
                }
            }
            adapter = this@DiscoverFragment.adapter
            // Lets drags on the stack reach the callback above.
            ItemTouchHelper(callback).attachToRecyclerView(this)
        }
    }

    private fun initViews() {
        binding.loadingAvatar.setAvatar(UserSession.currentAvatar.stringOrDefault())
        // Clears the items before the users observer starts adding cards.
        adapter.items.clear()
        // Passes 76 through getLengthDimen to set the adapter's top padding.
        adapter.topPadding = 76.getLengthDimen()
        binding.viewDiscoveryGarrotor1Bg.clickJitter {
            requestRecordAudio()
        }
        binding.viewDiscoveryGarrotorBg.clickJitter {
            requestRecordAudio()
        }
        binding.viewDiscoveryAnonymousIm1Bg.clickJitter {
            enterMatchPool()
        }
        binding.viewDiscoveryAnonymousImBg.clickJitter {
            enterMatchPool()
        }
        observeFragment(this, viewModel.viewState) {
            logException(it.throwable)
        }
        observeFragment(this, viewModel.totalCount) {
            binding.tvDiscoveryGarrotor1State.text = getString(R.string.discover_anonymous_call_hint, it)
        }
        observeFragment(this, viewModel.anonyChatTime) {
            binding.tvDiscoveryAnonymousIm1State.text = getString(R.string.discover_anonymous_im_hint, it)
        }
        observeFragment(this, viewModel.users) {
            // A non-empty batch is appended. An empty batch shows the empty hint only when there
            // are no more moments and no card is on screen.
            if (it.isNotEmpty()) {
                showContent()
                adapter.addUsers(it)
            } else {
                if (!viewModel.hasMoreMoments && adapter.items.isEmpty()) {
                    showEmptyHint()
                }
            }
        }
        observeFragment(this, viewModel.event) {
            // Saves the current card list through the view model only while the fragment is
            // resumed.
            if (isResumed) {
                viewModel.handleMatePersonList(adapter.items)
            }
        }
        //设置标签版等页面跳转
        binding.tvSetTags.clickJitter {
            activity?.let { ServiceRegistry.userService?.openUserProfileWithTab(it, 2, 0) }
        }
        initRecyclerView()
    }

    /**
     * Public hook that saves the cards still on screen through the view model.
     */
    fun saveMatchedUsers() = viewModel.handleMatePersonList(adapter.items)

    fun refreshDiscovery() = viewModel.requestMatePersonNum()

    /**
     * Also blocks right swipes. It does nothing if an UpperLimitDialog among the child fragments
     * is already showing.
     */
    private fun showMatchingDialog() {
        rightSwipeEnabled = false
        val matchingDialog = childFragmentManager.fragments.find {
            it is UpperLimitDialog
        } as? UpperLimitDialog
        if (matchingDialog?.dialog?.isShowing == true) {
            return
        }
        val activity = activity as? BaseActivity
        activity?.showDialog(UpperLimitDialog.newInstance())
    }

    private fun showContent() {
        binding.groupLoading.visibility = View.GONE
        binding.groupContent.visibility = View.VISIBLE
        binding.loadingAvatar.visibility = View.GONE
        // Sets the loading hint text and margin here, so the next loading or empty state starts
        // from a known layout.
        binding.tvLoadingHint.text = getString(R.string.discover_loading_mate)
        binding.tvLoadingHint.setViewMargin(topMarginV = 0.getLengthDimen())
    }

    /**
     * Refreshes settings, then builds the guide from whatever settings value is already held. It
     * does nothing if an OnlineAudioDialog is already showing among the child fragments.
     */
    private fun showFeedGuide() {
        viewModel.requestSettings()
        //已有引导弹窗在显示时不再弹出
        val onlineAudioDialog = childFragmentManager.fragments.find {
            it is OnlineAudioDialog
        } as? OnlineAudioDialog
        if (onlineAudioDialog?.dialog?.isShowing == true) {
            return
        }
        val settings = viewModel.settings.value
        val dialog = OnlineAudioDialog.create(settings?.content).also {
            it.onFeedCompleteListener = this
        }
        // Adding it as a child fragment is what lets the lookup above find it. Its listener is
        // this fragment, so onPostSuccess runs when the feed is done.
        addChildFragment(dialog, "feed_guide")
    }

    /**
     * Locks both swipes while the tags dialog is shown. Only showLoading, onPostSuccess or the
     * settings observer unlock them.
     */
    private fun showMatchTips() {
        val activity = activity as? BaseActivity
        activity?.showDialog(SetTagsDialog.newInstance())
        rightSwipeEnabled = false
        leftSwipeEnabled = false
    }

    /**
     * Reuses the loading group without the avatar, with the empty text and a zero margin.
     */
    private fun showEmptyHint() {
        binding.groupLoading.visibility = View.VISIBLE
        binding.loadingAvatar.visibility = View.GONE
        binding.groupContent.visibility = View.GONE
        binding.tvLoadingHint.setViewMargin(topMarginV = 0.getLengthDimen())
        binding.tvLoadingHint.text = getString(R.string.discover_loading_upper_hint)
    }

    private fun resetAudioPath() {
        // Clears the player's path before stopping it.
        AudioPlayer.getInstance().currentPath = ""
        AudioPlayer.getInstance().stop()
    }

    private fun enterMatchPool() {
        activity?.let {
            ServiceRegistry.imService?.setAnonymousEnabled(it, true)
            SensorsTracker.instance.trackAnonyChatDetail(null, EntryPoint.DISCOVERY.value, MatchTrigger.MANUAL.value, "start initiative match\uff0crequest enter match pool")
        }
    }

    private fun showMatchedUser(name: String?, userId: Int, avatar: String?) {
        val activity = activity as? BaseActivity
        activity?.showDialog(DiscoverMatchSuccessDialog.newInstance(name.stringOrDefault(), userId, avatar.stringOrDefault()))
    }

    /**
     * Runs for every accepted swipe. It stops audio first, then returns right away on a right
     * swipe while isVisible is set, so no card is removed and currentPosition does not advance.
     */
    fun handleSwipe(direction: Direction) {
        currentJob?.cancel()
        swipeDirection = Direction.NONE
        resetAudioPath()
        if (direction == Direction.RIGHT && viewModel.isVisible) {
            toastShortForFragment {
                viewModel.noHeartbeatPermissionFromServerToast
            }
            return
        }
        // Low-stock branch, used when auto refresh is off and at most two cards remain. With two
        // cards, the top one is dropped and the tips dialog locks the swipes, so the last card
        // stays. With one card, nothing is removed. No like is sent in this branch.
        if (!viewModel.autoRefresh && adapter.items.size <= 2) {
            val items = adapter.items
            if (items.isEmpty()) { //list 为空
                showEmptyHint()
            } else if (items.size == 2) {
                val id = items.firstOrNull()?.user?.userId
                viewModel.deleteNoneffectivePerson(id.intOrDefault())
                adapter.removeUserAt(0)
                showMatchTips()
            } else if (items.size == 1) { //显示滑动空状态
                showMatchTips()
                showEmptyHint()
            }
        } else {
            // A right swipe removes the top card and sends its id, name and avatar to likeSomeOne
            // along with the cards that are left. A left swipe only removes it.
            if (direction == Direction.RIGHT) {
                val user = adapter.items.firstOrNull()
                val firstId = adapter.items.firstOrNull()?.user?.userId
                viewModel.deleteNoneffectivePerson(firstId.intOrDefault())
                adapter.removeUserAt(0)
                val id = user?.user?.userId
                viewModel.likeSomeOne(id.intOrDefault(), user?.user?.name.stringOrDefault(), user?.user?.avatar.stringOrDefault(), adapter.items)
            } else {
                val user = adapter.items.firstOrNull()
                val id = user?.user?.userId
                viewModel.deleteNoneffectivePerson(id.intOrDefault())
                adapter.removeUserAt(0)
            }

            val items = adapter.items
            // If the list is now empty, loading is shown only when auto refresh is on and more
            // moments exist. In every other case the empty hint appears.
            if (items.isEmpty()) {
                if (viewModel.autoRefresh && viewModel.hasMoreMoments) {
                    if (viewModel.hasMoreMoments) {
                        showLoading()
                    }
                } else { // 显示空提示
                    showEmptyHint()
                }
            }
        }
        // Requests more cards once the stack is at or below getDiscoverSize and more moments
        // exist.
        if (adapter.items.size <= DiscoverViewModel.getDiscoverSize() && viewModel.hasMoreMoments) {
            viewModel.autoRequestList()
        }
        // In the flag below, && binds tighter than ||. So the flag is true when the post-moment
        // threshold is reached with the guide switch and flag both on, or when auto refresh is off
        // and at most one card remains. Example: auto refresh off with one card left → true, and
        // both swipes lock.
        viewModel.currentPosition++
        AppSettings2.instance.isDiscoverUpper = (
                viewModel.currentPosition >= DiscoverViewModel.getPostMomentSize() &&
                        viewModel.settings.value != null &&
                        viewModel.settings.value?.feedGuideSwitch.orFalse() &&
                        AppSettings2.instance.discoveryHasShownPostMomentsGuide
                        || !(viewModel.autoRefresh || adapter.items.size > 1))
        if (AppSettings2.instance.isDiscoverUpper) {
            leftSwipeEnabled = false
            rightSwipeEnabled = false
        }

    }

    /**
     * Runs for refused swipes and for results -3 and -4. A right attempt while isVisible only
     * shows a toast. Past the post-moment threshold it shows the feed guide and locks swipes.
     */
    fun handleCardResult(right: Boolean) {
        if (right && viewModel.isVisible) { // 无心跳匹配权限
            toastShortForFragment {
                viewModel.noHeartbeatPermissionFromServerToast
            }
            return
        }
        if (viewModel.currentPosition >= DiscoverViewModel.getPostMomentSize() &&
                AppSettings2.instance.discoveryHasShownPostMomentsGuide &&
                viewModel.settings.value?.feedGuideSwitch.orFalse()) {
            showFeedGuide()
            rightSwipeEnabled = false
            leftSwipeEnabled = false
        } else {
            // Example: right disabled with a right attempt → limit dialog. Right disabled with a
            // left attempt, or left disabled → tips dialog. Both enabled → nothing.
            if (leftSwipeEnabled && (rightSwipeEnabled || right)) {
                if (!rightSwipeEnabled && right) {
                    showMatchingDialog()
                }
            } else {
                showMatchTips()
            }
        }
    }

    override fun onNetworkChanged(networkType: NetworkType?) {
        // On reconnect, reloads with the same three requests used at startup. showLoading keeps
        // the cards visible if some are already shown.
        if (networkHelper.isNetworkConnected()) {
            showLoading()
            viewModel.requestMatePersonNum()
            viewModel.requestMatePersonList()
            viewModel.requestSettings()
        }
    }

    override fun onNetworkLost() {
        toastShortForFragment { getString(R.string.discover_net_error_hint) }
    }

    override fun onPostSuccess() {
        // Clearing the guide flag means the feed-guide condition in handleCardResult and
        // handleSwipe can no longer hold. It also unlocks both swipes.
        AppSettings2.instance.discoveryHasShownPostMomentsGuide = false
        rightSwipeEnabled = true
        leftSwipeEnabled = true
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Views and the adapter must exist before the observers run, because the first results are
        // added straight to the adapter.
        initViews()
        observeViewModel()
        networkHelper.addListener(this)
    }

    companion object {
        fun newInstance(): DiscoverFragment {
            return DiscoverFragment()
        }
    }

    private fun showLoading() {
        // Leaves the cards visible if the list is showing and not empty. Otherwise it shows
        // loading and also unlocks both swipes.
        if (binding.rvDiscover.visibility == View.VISIBLE && adapter.items.isNotEmpty()) {
            return
        }
        binding.groupLoading.visibility = View.VISIBLE
        binding.groupContent.visibility = View.GONE
        binding.loadingAvatar.visibility = View.VISIBLE
        binding.tvLoadingHint.setViewMargin(topMarginV = 104.getLengthDimen())
        binding.tvLoadingHint.text = getString(R.string.discover_loading_hint)
        leftSwipeEnabled = true
        rightSwipeEnabled = true
    }
}
