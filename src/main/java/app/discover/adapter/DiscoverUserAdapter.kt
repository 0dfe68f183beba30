/*
 * Binds each discovered user to a page holding a nested vertical list of that user's profile
 * header, moments and a more-moments footer, and turns taps on those rows into profile, moment,
 * image, web and live screens, like requests and tracking events. Subclasses supply the hosting
 * fragment, the view model that performs likes, and audio playback. Each bind builds a fresh
 * MultiTypeAdapter for the inner list and couples it to a vertical seek bar in both directions:
 * the scroll listener maps a user drag's offset to progress, and the seek listener maps touched
 * progress back to an item index to scroll to.
 */
package app.discover.adapter

import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.album.ui.BaseBindingAdapter
import app.binding.MateSelectBinding
import app.callstate.CallBusyGuard
import app.callstate.Core
import app.feed.launch.DetailLauncher
import app.match.type.SensorsTracker
import app.service.ServiceLocator
import app.ui.util.intOrDefault
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.ui.util.vibrateOneShot
import com.custom.view.CustomLinearLayoutManager
import com.custom.view.VerticalSeekBar
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.drakeet.multitype.MultiTypeAdapter
import me.zennerel.call.R
import me.zennerel.common.activity.ImagePagerActivity
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.widget.AudioPlayView
import me.zennerel.discovery.discover.DiscoverFragment
import me.zennerel.discovery.discover.DiscoverItemMomentViewDelegate
import me.zennerel.discovery.discover.DiscoverItemUserInfoDelegate
import me.zennerel.model.data.discover.MatePersonListBean
import me.zennerel.model.data.moments.Moment
import kotlin.math.abs

/**
 * Outer list adapter whose items are users; each item view holds its own RecyclerView, so every
 * nested row tap is handled by delegates created here and forwarded to the subclass's fragment and
 * view model.
 */
abstract class DiscoverUserAdapter(
    list: MutableList<MatePersonListBean.User>,
    var topPadding: Int
) :
    BaseBindingAdapter<MatePersonListBean.User, MateSelectBinding>(list) {

    /**
     * Navigation from every delegate starts from this fragment; its activity may be null, which
     * the moment handlers check before opening screens.
     */
    abstract fun getFragment(): DiscoverFragment
    /**
     * Receives like and unlike requests for moments by id.
     */
    abstract fun getMomentHandler(): DiscoverViewModel
    /**
     * Sent as the from value and as the tracking source for taps that start on this page.
     */
    private val pageSource = "personal_profile"
    /**
     * Exposes the base adapter's data list, so changes made through it change what the outer list
     * shows.
     */
    val items get() = data
    /**
     * Position of the last moment opened for detail; -1 means none.
     */
    var selectedIndex: Int = -1
    var lastPosition: Int = -1
    /**
     * Set while a live room is being opened, so enterLiveRoom ignores repeated taps.
     */
    private var requesting: Boolean = false


    /**
     *添加到要下部
     */
    fun addUsers(list: List<MatePersonListBean.User>) {
        // Appends at the end; notifyDataSetChanged rebinds every visible page, not only the new
        // ones.
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    fun removeUserAt(position: Int) {
        // Cleared because removal shifts positions, so a stored index could point at a different
        // entry.
        selectedIndex = -1
        this.items.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_discover_rv
    }

    /**
     * Creates the delegate for the profile header row, the first row of each inner list.
     */
    fun createUserInfoDelegate(): DiscoverItemUserInfoDelegate {
        return object : DiscoverItemUserInfoDelegate() {
            override fun onUserClick(data: MatePersonListBean.User) {
                // Opens the user's detail page, with a missing user id falling back to
                // intOrDefault's default; a short vibration follows the launch.
                DetailLauncher.fromFragment(getFragment())
                    .setTuid(data.user?.userId.intOrDefault())
                    .setGreetingSource("二选一")
                    .setFrom(pageSource)
                    .setMomentDetail("")
                    .launchFragment()
                shake()
            }

            override fun openLive(liveId: String?, from: String) {
                enterLiveRoom(liveId.stringOrDefault(), from)
            }

            override fun playAudio(audioPlayView: AudioPlayView, position: Int) {
                // The delegate's own MultiTypeAdapter is passed on with the view and position to
                // the subclass's playback.
                playAudio(adapter, audioPlayView, position)
            }

            override fun shake(duration: Long) {
                this@DiscoverUserAdapter.getFragment()?.activity?.vibrateOneShot(duration)
            }
        }
    }

    /**
     * Creates the delegate for moment rows, turning their taps into screen launches, like requests
     * and tracking events.
     */
    fun createMomentDelegate(position: Int): DiscoverItemMomentViewDelegate {

        return object : DiscoverItemMomentViewDelegate() {
            override fun onItemClicked(moment: Moment, position: Int) {
                // Opening the detail and its tracking event are both skipped while a call or live
                // session is active.
                if (!Core.isInCall && !Core.isInLive) {
                    selectedIndex = position
                    val activity = getFragment().activity
                    if (activity != null) {
                        ServiceLocator.getMomentService()?.openMomentsDetailActivity(activity, moment.momentId.stringOrDefault(),
                                position, pageSource, 4)
                        // The transition is applied right after the launch so it affects the
                        // screen just started.
                        activity.overridePendingTransition(R.anim.activity_enter_right, R.anim.activity_exit_alpha)
                    }
                    // 统计
                    SensorsTracker.instance.trackFeedViewDetail(
                            moment.user?.userId.intOrDefault(), moment.momentId, pageSource)
                }
            }

            override fun onImageClicked(urls: List<String>?, position: Int) {

                if (urls != null) {
                    // The url list and the tapped image index travel as the "urls" and "position"
                    // extras.
                    val intent = Intent(getFragment().activity, ImagePagerActivity::class.java)
                    intent.putStringArrayListExtra("urls", urls as ArrayList<String>)
                    intent.putExtra("position", position)
                    getFragment()?.startActivity(intent)
                }
            }

            override fun onUserClicked(userId: Int, greetingSource: String) {
                DetailLauncher.fromFragment(getFragment())
                    .setTuid(userId)
                    .setGreetingSource(greetingSource)
                    .setMomentDetail("")
                    .setFrom("explore")
                    .setPosition(0)
                    .launchFragment()
            }

            override fun onLikersClicked(moment: Moment) {
                val activity = getFragment().activity
                if (activity != null) {
                    ServiceLocator.getMomentService()?.openMomentsByTopic(activity,
                            moment.momentId.stringOrDefault())
                }
                // 统计
                SensorsTracker.instance.trackFeedLikeListCheck(
                        moment.user?.userId.intOrDefault(), moment.momentId, pageSource)
            }

            override fun onLikeMoment(momentId: String?, moment: Moment) {
                // Null or empty ids are dropped before any request or tracking event.
                if (momentId.isNullOrEmpty()) {
                    return
                }
                // The tracking event is sent only after the like request has been handed to the
                // view model.
                getMomentHandler().momentsLike(momentId!!)
                // 统计
                SensorsTracker.instance.trackFeedInteraction(
                        moment.user?.userId.intOrDefault(), moment.momentId, null, null, "like", 0, false, pageSource)
            }

            /**
             * Unlike sends no tracking event, in contrast to onLikeMoment.
             */
            override fun onUnlikeMoment(momentId: String?) {
                if (momentId.isNullOrEmpty()) {
                    return
                }
                getMomentHandler().momentsUnlike(momentId!!)
            }

            override fun onAudioClicked(apvMomentUser: AudioPlayView, position: Int) {
                playAudio(adapter, apvMomentUser, position)
            }

            override fun onLocationClicked(momentId: String, locationTitle: String?) {
                val activity = getFragment().activity
                if (activity != null) {
                    ServiceLocator.getMomentService()?.openMomentsByKeyword(activity,
                            momentId.stringOrDefault(), locationTitle.stringOrDefault())
                    activity.overridePendingTransition(R.anim.activity_enter_right, R.anim.activity_exit_alpha)
                }
            }

            override fun onTopicClicked(postId: Int, content: String?) {
                val activity = getFragment().activity
                if (activity != null) {
                    ServiceLocator.getMomentService()?.openMomentsTab(activity,postId,content.stringOrDefault())
                    activity.overridePendingTransition(R.anim.activity_enter_right, R.anim.activity_exit_alpha)
                }
            }

            override fun onMediaUrlClicked(url: String?) {
                val webIntent = Intent(getFragment().activity, WebViewActivity::class.java)
                webIntent.putExtra("url", url)
                getFragment()?.startActivity(webIntent)
            }

            override fun onLiveClicked(liveId: String, from: String?) {
                enterLiveRoom(liveId, from.stringOrDefault())
            }

            override fun onLinkClicked(url: String?) {
                var webUrl = ""
                if (url == null) return
                if (URLUtil.isHttpUrl(url)) {
                    val httpUrl = url.substring(0, 4)
                    webUrl = url.replaceFirst(httpUrl, "http")
                }
                // An https URL fails the http check above, so only this branch sets webUrl for it,
                // with the first five characters replaced by https.
                if (URLUtil.isHttpsUrl(url)) {
                    val httpsUrl = url.substring(0, 5)
                    webUrl = url.replaceFirst(httpsUrl, "https")
                }
                // Any other scheme leaves webUrl empty and the link is ignored.
                if (webUrl.isEmpty()) return
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW // 协议，表面要启动浏览器
                intent.data = Uri.parse(webUrl)
                getFragment()?.startActivity(intent)
            }
        }
    }

    abstract fun playAudio(
        adapter: MultiTypeAdapter,
        audioPlayView: AudioPlayView,
        position: Int
    )

    /**
     * Entry is refused when CallBusyGuard.isLiveOwner() is true or a previous request is still
     * marked in progress; a host that is not an AppCompatActivity opens nothing.
     */
    fun enterLiveRoom(liveId: String, from: String) {
        if (CallBusyGuard.isLiveOwner()) {
            return
        }
        if (requesting) return
        val activity =  getFragment().activity as? AppCompatActivity
        if (activity != null) {
            requesting = true
            ServiceLocator.getLiveService()
                ?.openLiveActivityWithCallback(activity, liveId, from) {
                // The callback clears the flag once the live service reports back.
                requesting = false
            }
            requesting = false
        }
    }

    /**
     * Views are recycled, so every bind first resets the seek bar to hidden and both icons to
     * fully transparent.
     */
    override fun bindItem(position: Int, itemData: MatePersonListBean.User, binding: MateSelectBinding) {
        val verticalSeekBar = binding.seekBar
        verticalSeekBar.setVisibleOrGone(false)
        val mateIcon = binding.mateIcon
        mateIcon.alpha = 0f
        val iconCancel = binding.cancelIcon
        iconCancel.alpha = 0f
        binding.rootLayout.setPadding(0, topPadding, 0, 0)
        val recyclerView = binding.recyclerView
        // A new inner adapter per bind keeps each page's rows separate; the footer delegate is
        // bound to this item's user.
        val adapter = MultiTypeAdapter()
        adapter.items = ArrayList()
        adapter.register(
            MatePersonListBean.User::class.java,
            createUserInfoDelegate()
        )
        adapter.register(Moment::class.java, createMomentDelegate(position))
        // javaObjectType gives the boxed Boolean class, matching the boxed hasMoreMoments value
        // put in the list, so the footer row resolves to the greeting delegate.
        adapter.register(Boolean::class.javaObjectType, createGreetingDelegate(itemData))
        (adapter.items as? ArrayList<Any>)?.apply {
            add(itemData)
            val moments: List<Moment>? = itemData.momentsList
            if (!moments.isNullOrEmpty()) {
                addAll(moments)
                add(itemData.hasMoreMoments)
            }
        }
        recyclerView.adapter = adapter
        // Removes listeners left by an earlier bind of this recycled view, so only the one for the
        // current seek bar remains.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(createScrollListener(verticalSeekBar))
        verticalSeekBar.setOnSeekBarChangeListener(createSeekListener(recyclerView, verticalSeekBar))
        // Shows the seek bar only when the content is taller than the viewport, since otherwise
        // there is nothing to scroll.
        val updateSeekBarVisible = {
            val computeVerticalScrollExtent = binding.recyclerView.computeVerticalScrollExtent()
            val computeVerticalScrollRange = binding.recyclerView.computeVerticalScrollRange()
            binding.seekBar.setVisibleOrGone(computeVerticalScrollExtent < computeVerticalScrollRange)
        }
        // Checked on global layout because scroll extent and range are only known after the inner
        // rows are measured.
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(LayoutCallbackListener2(updateSeekBarVisible))

        recyclerView.viewTreeObserver
            .removeOnGlobalLayoutListener(LayoutCallbackListener2(updateSeekBarVisible))
    }

    /**
     * Turns the user's touch on the vertical bar into a scroll of the inner list; progress 100 is
     * the top and 0 the bottom.
     */
    fun createSeekListener(
        recyclerView: RecyclerView,
        verticalSeekBar: VerticalSeekBar
    ): SeekBar.OnSeekBarChangeListener {

        return object : SeekBar.OnSeekBarChangeListener {
            private var previousPosition: Int = 0
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress set in code by the scroll listener also fires this callback, so only
                // changes while the bar is touched scroll the list.
                if (verticalSeekBar.isTouching()) {

                    // Progress is inverted into an item index: with 20 rows and progress 75, 20 ×
                    // 25 / 100 gives position 5, and progress 100 gives 0.
                    val currentPosition =
                        (recyclerView.adapter?.itemCount.intOrDefault().times(100 - progress)
                            .div(100.toFloat())).toInt()
                    // Jumps of more than 50 rows from the last target use speed 500, shorter ones
                    // 2000; previousPosition starts at 0.
                    val delta: Int = abs(currentPosition - previousPosition)
                    previousPosition = currentPosition
                    val layoutManager = recyclerView.layoutManager as? CustomLinearLayoutManager
                    if (layoutManager != null) {
                        if (delta > 50) {
                            layoutManager.setSmoothScrollSpeed(500)
                        } else {
                            layoutManager.setSmoothScrollSpeed(2000)
                        }
                    }
                    recyclerView.smoothScrollToPosition(currentPosition)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            @SensorsDataInstrumented
            override fun onStopTrackingTouch(seekBar: SeekBar) {

                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
            }
        }
    }

    /**
     * Mirrors scrolling of the inner list onto the seek bar, but only for scrolls that began with
     * a user drag.
     */
    fun createScrollListener(seekBar: SeekBar): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            private var scrollState: Int = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only dragging and idle are recorded, so a fling after a drag keeps DRAGGING and
                // still moves the bar until idle, while smooth scrolls started from the seek bar
                // begin idle and leave it alone.
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        scrollState = newState
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        scrollState = newState
                    }
                }
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    return
                }
                // A negative range is clamped to 0 before the fraction is computed.
                var percent: Int = recyclerView.computeVerticalScrollRange()
                percent = if (percent > 0) percent else 0
                // Fraction scrolled of the scrollable distance, inverted for the bar: range 1000,
                // extent 400 and offset 300 give rate 0.5 and progress 50; offset 0 gives 100.
                val rate = recyclerView.computeVerticalScrollOffset() * 1.0 /
                        (percent - recyclerView.computeVerticalScrollExtent())
                val progress: Float = 1 - rate.toFloat()
                seekBar.progress = (progress * 100).toInt()
            }
        }
    }

    /**
     * Footer delegate; its check-more tap opens this user's detail page with from set to explore.
     */
    fun createGreetingDelegate(user: MatePersonListBean.User) =
        object : DiscoverBottomItemBinder() {
            override fun onCheckMoreClick() {
                DetailLauncher.fromFragment(getFragment())
                    .setTuid(user.user?.userId.intOrDefault())
                    .setGreetingSource("二选一")
                    .setMomentDetail("")
                    .setFrom("explore")
                    .setPosition(0)
                    .launchFragment()
            }
        }
}
