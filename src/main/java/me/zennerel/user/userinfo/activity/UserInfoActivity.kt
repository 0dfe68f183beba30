/*
 * Shows a user profile screen whose collapsing app bar, photo pager, like and relation button,
 * live badge, info fragment and tabs are filled in by a presenter that is built with this activity
 * and calls its public setters. onCreate makes the status bar transparent and inflates the layout
 * before calling presenter.init(), so the views exist before the presenter can call back. It then
 * binds the clicks, shrinks the app bar and starts listening to its scroll offset. Scrolling
 * switches the status bar and toolbar between a transparent and a solid look, tracked by
 * isCollapsed. Clicks and dialog buttons hand the user's choice back to the presenter, and each
 * dialog button and menu item is also reported to SensorsDataAutoTrackHelper.
 */
package me.zennerel.user.userinfo.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.clickJitterLong
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.formatDateString
import app.ui.util.getLengthDimen
import app.ui.util.isOnlineText
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.cache.ui.LinearSpacingDecoration
import app.callstate.Core
import app.settings.AppSettings2 as AppSettings
import app.http.repository.coroutines.WebUrls
import app.user.route.GuideHintManager
import app.avatar.adapter.AvatarIndicatorAdapter
import app.avatar.adapter.AvatarPagerAdapter
import app.avatar.adapter.UserInfoPagerAdapter
import app.label.edit.UserInfoFragment
import lib.app.user.profile.presenter.UserInfoPresenter2
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.R as CoreR
import me.zennerel.model.data.media.Image
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserGender
import me.zennerel.model.data.user.UserInfoBasic
import me.zennerel.model.data.user.UserInfoDynamic
import me.zennerel.user.R
import me.zennerel.user.userinfo.widget.PeriscopeLikeLayout

/**
 * Also serves as the app bar's offset listener, registered at the end of onCreate.
 */
class UserInfoActivity : BaseActivity(), AppBarLayout.OnOffsetChangedListener {

    /**
     * LazyThreadSafetyMode.NONE adds no locking, so the presenter must first be touched on one
     * thread; here that happens on the main thread through presenter.init() in onCreate.
     */
    val presenter by lazy(LazyThreadSafetyMode.NONE) { UserInfoPresenter2(this) }
    /**
     * Pixel height of the system status bar, read in adjustAppBarHeight; if the system dimen is
     * not found it stays 0 and the app bar keeps its measured height.
     */
    private var statusBarHeight = 0
    /**
     * Pixel margin taken off totalScrollRange in onOffsetChanged to find where the bar counts as
     * collapsed; starts at 0.
     */
    private var collapseOffset = 0
    /**
     * Extra scroll past the collapse point before tv_title appears; starts at 0.
     */
    private var titleShowOffset = 0
    /**
     * Set by setLiveId and passed to presenter.loadLiveInfo when ll_living is tapped; it is null
     * until setLiveId has stored a value.
     */
    private var liveId: String? = null
    /**
     * Remembers the last applied state, so the status bar and toolbar are restyled only when the
     * state changes and not on every offset callback.
     */
    private var isCollapsed = false
    /**
     * Kept as fields so the page-change listener in setProfilePhotos can push new selection state
     * to the indicator list.
     */
    private var photoIndicatorAdapter: AvatarIndicatorAdapter? = null
    private var photoPagerAdapter: AvatarPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On Lollipop and later the status bar is made transparent; on M and later
        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN lets content lay out behind it, and adjustAppBarHeight
        // later takes the status bar height off the app bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
        setContentView(R.layout.user_activity_user_info)
        // Runs after setContentView, so any view the presenter updates already exists.
        presenter.init()
        bindClickListeners()
        adjustAppBarHeight()
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results are handled only by the presenter.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // Presenter cleanup runs before super.onDestroy, while the views still exist.
        presenter.releaseResources()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        // An intent delivered to the running instance is handed to presenter.startNextActivity.
        presenter.startNextActivity(intent)
    }

    override fun finish() {
        // presenter.finishWithResult runs first, so anything it sets on this activity is in place
        // before super.finish closes it; back presses and exitPage also end up here.
        presenter.finishWithResult()
        super.finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Nothing is inflated until the presenter has user info. The own profile gets the edit
        // menu and other profiles get the more menu.
        if (presenter.hasUserInfo()) {
            if (presenter.isSelf()) {
                menuInflater.inflate(R.menu.user_edit, menu)
            } else {
                menuInflater.inflate(R.menu.user_more, menu)
            }
            return true
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The result is stored first so that trackMenuItem runs for every item, unhandled ones
        // included, before it is returned.
        val ret = when (item.itemId) {
            R.id.menu_more -> {
                showMoreMenu()
                true
            }
            R.id.menu_edit -> {
                presenter.openEditProfile()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return ret
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

        // verticalOffset is 0 when fully expanded and grows more negative as the bar collapses. An
        // offset of exactly 0 skips all branches. For example, with totalScrollRange 600 and
        // collapseOffset 100, any offset from -500 to -600 collapses the bar, while -300 restores
        // the transparent look if it was collapsed.
        if (abs(verticalOffset) != 0) {
            if (abs(verticalOffset) >= appBarLayout.totalScrollRange - collapseOffset) {
                if (!isCollapsed) {
                    isCollapsed = true
                    setStatusBarTransparent(false)
                }
                // With the same numbers and titleShowOffset 40, tv_title shows from -540 on and
                // stays hidden between -500 and -539.
                if (abs(verticalOffset) >= appBarLayout.totalScrollRange - collapseOffset + titleShowOffset) {
                    findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_title).visibility = View.GONE
                }
            } else {
                // Going back below the threshold also hides the title, but only when the bar had
                // been collapsed.
                if (isCollapsed) {
                    isCollapsed = false
                    setStatusBarTransparent(true)
                    findViewById<TextView>(R.id.tv_title).visibility = View.GONE
                }
            }
        }
    }

    /**
     * 展开时状态栏与标题栏透明，折叠时使用纯色
     */
    fun setStatusBarTransparent(transparent: Boolean) {
        // The window must draw system bar backgrounds and must not have translucent status set, or
        // statusBarColor has no effect; both flags are set before the colour is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        if (transparent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Colour 0 is fully transparent ARGB, so the header image shows under the status
                // bar.
                window.statusBarColor = 0
            }
            // White navigation icon and transparent toolbar for the expanded state; the else
            // branch uses the default icon on the solid status bar colour.
            findViewById<Toolbar>(R.id.toolbar)?.setNavigationIcon(R.drawable.toolbar_navigation_no_padding_white)
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(0)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = ContextCompat.getColor(this, R.color.user_info_status_bar_color)
            }
            findViewById<Toolbar>(R.id.toolbar)?.setNavigationIcon(R.drawable.toolbar_navigation_default)
            findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(ContextCompat.getColor(this, R.color.user_info_status_bar_color))
        }
    }

    /**
     * 设置页面标题
     */
    fun setToolbarTitle(title: String?) {
        // Clears the CollapsingToolbarLayout's own title so that the text shows only in tv_title,
        // whose visibility onOffsetChanged controls.
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)?.title = null
        findViewById<TextView>(R.id.tv_title)?.text = title
    }

    /**
     * 退出页面
     */
    override fun exitPage() {
        // Goes through onBackPressed, which calls finish(), so presenter.finishWithResult also
        // runs on this path.
        onBackPressed()
    }

    /**
     * 设置当前的昵称名字
     */
    fun setUserName(name: String?) {
        findViewById<TextView>(R.id.tv_user_name).text = name
    }

    override fun onBackPressed() {
        // Each branch calls the overridden finish(); super.onBackPressed is not called.
        if (GuideHintManager.shouldShowGuide() && !presenter.isSelf()) {
            finish()
        } else {
            finish()
        }
    }

    /**
     * 自己的资料页：显示点赞引导气泡，隐藏关系按钮
     */
    fun updateLikePrompt() {
        // A blocked state hides all like views. Otherwise the owner's like guide shows until the
        // ll_like click sets userProfileHasShownLikeGuideOwner. The relation frame is hidden in
        // every case.
        if (presenter.isBlocked()) {
            hideLikeViews()
        } else {
            if (!AppSettings.getInstance().userProfileHasShownLikeGuideOwner) {
                findViewById<ImageView>(R.id.iv_like_prompt).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_like_prompt).setImageResource(R.drawable.user_prompt_own)
            }
        }
        findViewById<FrameLayout>(R.id.fl_profile_relation)?.visibility = View.GONE
    }

    /**
     * 用户在直播中，显示该小图标可以跳入直播间
     */
    fun startLiveAnimation() {
        // clearAnimation runs before a fresh animation drawable is set, so each call restarts it;
        // start() runs only if the drawable really is an AnimationDrawable.
        findViewById<ImageView>(R.id.iv_live_playing).clearAnimation()
        findViewById<ImageView>(R.id.iv_live_playing).setImageResource(R.drawable.user_living_animation)
        findViewById<ImageView>(R.id.iv_live_playing).drawable.let {
            if (it is AnimationDrawable) {
                it.start()
            }
        }
    }

    fun showBillboardDialog() {
        // The message offers the opposite of the current state: if the billboard is hidden it asks
        // to show it, otherwise it asks to hide it. Confirm calls presenter.toggleBlock and cancel
        // only records the click.
        val messageRes = if (presenter.isHideBillboard()) R.string.user_show_billboard_confirm_messge else R.string.user_hide_billboard_confirm_messge
        val dialog = dialogBuilder(this)
                          .setMessage(messageRes)
                          .setPositiveButton(R.string.confirm) { dialog, which ->
                              presenter.toggleBlock()
                              SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                          }
                          .setNegativeButton(R.string.cancel) { dialog, which ->
                              SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                          }
                          .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    /**
     * 特殊用户不显示关系按钮
     */
    fun updateProfileRelationVisibility() {
        if (presenter.isSpecialUser()) {
            findViewById<FrameLayout>(R.id.fl_profile_relation).visibility = View.GONE
        } else {
            findViewById<FrameLayout>(R.id.fl_profile_relation).visibility = View.VISIBLE
        }
    }

    /**
     * 从服务器拿数据失败
     */
    fun showNetworkError() {
        findViewById<FrameLayout>(R.id.rl_tab).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_network_error).visibility = View.VISIBLE
    }

    /**
     * 更多菜单
     */
    fun showMoreMenu() {
        // The billboard label is chosen the same way as in showBillboardDialog, and the block
        // label depends on isMyBlock at the moment the list is built.
        val billboard = if (presenter.isHideBillboard()) getString(R.string.user_hide_billboard_show_item_messge) else getString(R.string.user_hide_billboard_hide_item_messge)
        val dialog = dialogBuilder(this, getString(R.string.title_spam))
                          .setItems(arrayOf(billboard, (if (presenter.isMyBlock()) getString(R.string.base_unblock) else getString(R.string.base_block)),
                                  getString(R.string.title_spam), getString(R.string.cancel))) { dialog, which ->
                              when (which) {
                                  // The positions follow the array order: 0 billboard, 1 block or
                                  // unblock, 2 report spam; 3 (cancel) does nothing but record the
                                  // click.
                                  0 -> {
                                      showBillboardDialog()
                                  }
                                  1 -> {
                                      // isMyBlock is checked again at click time. If the user is
                                      // already blocked, presenter.notifyLike gets this profile's
                                      // id, the same call showUnblockDialog makes; otherwise a
                                      // block confirmation is shown.
                                      if (presenter.isMyBlock()) {
                                          presenter.notifyLike(presenter.getUserId())
                                      } else {
                                          showBlockDialog(presenter.getUserId())
                                      }
                                  }
                                  2 -> {
                                      presenter.reportSpam()
                                  }
                                  else -> Unit
                              }
                              SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                          }
                          .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    /**
     * 点赞动画
     */
    fun playLikeAnimation() {
        // Both axes scale from 1.0 to 1.2 and, with one REVERSE repeat, back to 1.0.
        val animateX = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_like), View.SCALE_X, 1.0f, 1.2f)
        val animateY = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_like), View.SCALE_Y, 1.0f, 1.2f)
        animateX.repeatCount = 1
        animateX.repeatMode = ObjectAnimator.REVERSE
        animateY.repeatCount = 1
        animateY.repeatMode = ObjectAnimator.REVERSE
        val animatorSet = AnimatorSet()
        animatorSet.interpolator = LinearInterpolator()
        // The set's duration applies to each child, so each pass takes 200 ms and the up-and-back
        // pulse takes about 400 ms in total.
        animatorSet.duration = 200
        animatorSet.playTogether(animateX, animateY)
        animatorSet.start()
    }

    /**
     * 隐藏榜单提示开通vip
     */
    fun showBillboardLimitDialog() {
        // Tells the user that hiding the billboard has a limit. The buy button opens
        // WebViewActivity on WebUrls.superPowerUrl with titleBarSwitch set to false.
        val dialog = dialogBuilder(this)
                          .setMessage(R.string.user_hide_billboard_limit_messge)
                          .setPositiveButton(R.string.user_vip_buy) { dialog, which ->
                              startActivity(Intent(this, WebViewActivity::class.java).apply {
                                  putExtra("url", WebUrls.superPowerUrl)
                                  putExtra("titleBarSwitch", false)
                              })
                              SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                          }
                          .setNegativeButton(R.string.cancel) { dialog, which ->
                              SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                          }
                          .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun showBlockDialog(userId: Int) {
        // setCancelable(false) means only the buttons close it, and only confirm calls
        // presenter.loadRelationshipOf with the given id.
        val dialog = dialogBuilder(this)
                          .setMessage(getString(R.string.base_block_message))
                          .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                              SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                          }
                          .setPositiveButton(getString(R.string.confirm1)) { dialog, which ->
                              presenter.loadRelationshipOf(userId)
                              SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                          }
                          .setCancelable(false)
                          .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    /**
     * 增加点赞数的动画显示，不需要改变点赞数字
     */
    fun startPeriscopeAnimation(likeCount: Int) {
        // At most 15 bursts. Bursts start i*1000/3 ms apart in integer math: 0, 333, 666 … 4666
        // ms. For likeCount 20 that is 15 bursts over about 4.7 s; zero or a negative count starts
        // none.
        val count = if (likeCount > 15) 15 else likeCount
        val millis = 3
        for (i in 0 until count) {
            // Each timer goes to presenter.addDisposable instead of being held here, and its
            // callback runs on the main thread because it touches a view.
            presenter.addDisposable(Observable.timer(((i * 1000) / millis).toLong(), TimeUnit.MILLISECONDS)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe {
                                                        findViewById<PeriscopeLikeLayout>(R.id.v_periscope).startAnimation()
                                                    })
        }
    }

    fun hideLikeViews() {
        // Hides the like button, the new-like badge and the guide prompt together.
        findViewById<LinearLayout>(R.id.ll_like).visibility = View.GONE
        findViewById<TextView>(R.id.tv_like_num_add).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_like_prompt).visibility = View.GONE
    }

    fun hideProfileRelation() {
        findViewById<FrameLayout>(R.id.fl_profile_relation)?.visibility = View.GONE
    }

    fun setLikedRelation() {
        // Shows the liked look: liked background, no icon (resource 0 clears it) and the liked
        // text colour. setLikedRelationState does the same and also applies the block and prompt
        // rules.
        findViewById<LinearLayout>(R.id.ll_profile_relation)?.background = ContextCompat.getDrawable(this, R.drawable.user_liked_selector)
        findViewById<FrameLayout>(R.id.fl_profile_relation)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_profile_relation)?.text = getString(R.string.user_like_relation_text_like_already)
        findViewById<ImageView>(R.id.iv_profile_relation)?.setImageResource(0)
        findViewById<TextView>(R.id.tv_profile_relation).setTextColor(ContextCompat.getColor(this, R.color.user_info_liked_color))
    }

    fun setUnlikeRelation() {
        // Shows the not-yet-liked look without touching the prompt or block state.
        findViewById<LinearLayout>(R.id.ll_profile_relation)?.background = ContextCompat.getDrawable(this, R.drawable.user_like_selector)
        findViewById<FrameLayout>(R.id.fl_profile_relation)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_profile_relation)?.setImageResource(CoreR.drawable.base_unlike)
        findViewById<TextView>(R.id.tv_profile_relation).setTextColor(ContextCompat.getColor(this, R.color.zennerel_color_c6))
        findViewById<TextView>(R.id.tv_profile_relation)?.text = getString(R.string.user_like_relation_text_like)
    }

    /**
     * 他人资料页，尚未点赞时的关系按钮
     */
    fun setLikeRelationState() {
        // Same block and guest-prompt rule as setChatRelationState. Visibility is left to
        // updateProfileRelationVisibility, so special users get no button.
        if (presenter.isBlocked()) {
            hideLikeViews()
        } else {
            if (!AppSettings.getInstance().userProfileHasShownLikeGuideGuest) {
                findViewById<ImageView>(R.id.iv_like_prompt).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_like_prompt).setImageResource(R.drawable.user_prompt_other)
            }
        }
        findViewById<LinearLayout>(R.id.ll_profile_relation)?.background = ContextCompat.getDrawable(this, R.drawable.user_like_selector)
        updateProfileRelationVisibility()
        findViewById<ImageView>(R.id.iv_profile_relation)?.setImageResource(CoreR.drawable.base_unlike)
        findViewById<TextView>(R.id.tv_profile_relation).setTextColor(ContextCompat.getColor(this, R.color.zennerel_color_c6))
        // If the viewed user is a follower, the button reads as a like-back; otherwise it is a
        // plain like.
        if (presenter.isFollower()) {
            findViewById<TextView>(R.id.tv_profile_relation)?.text = getString(R.string.user_like_relation_text_like_back)
        } else {
            findViewById<TextView>(R.id.tv_profile_relation)?.text = getString(R.string.user_like_relation_text_like)
        }
    }

    /**
     * 自己的资料页显示新增点赞数，超过99显示99+
     */
    fun setLikeNumAdd(likeNumAdd: Int) {
        // Shown only on the own profile with a positive count. For example, 5 shows "5", 150 shows
        // "99+", and 0 or any other profile hides the badge.
        if (likeNumAdd > 0 && presenter.isSelf()) {
            findViewById<TextView>(R.id.tv_like_num_add).visibility = View.VISIBLE
            if (likeNumAdd > 99) {
                findViewById<TextView>(R.id.tv_like_num_add).text = "99+"
            } else {
                findViewById<TextView>(R.id.tv_like_num_add).text = likeNumAdd.toString()
            }
        } else {
            findViewById<TextView>(R.id.tv_like_num_add).visibility = View.GONE
        }
    }

    /**
     * 点击可以查看直播
     */
    fun setLiveId(liveId: String) {
        // In lite mode it returns before storing anything, so liveId and the live badge keep their
        // previous state.
        if (Core.AppContextHolder.isLiteMode()) {
            return
        }
        this.liveId = liveId
        // A blank id hides the badge, and a non-blank one starts the animation and shows it.
        if (!this.liveId.isNullOrBlank()) {
            startLiveAnimation()
            findViewById<LinearLayout>(R.id.ll_living).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_living).visibility = View.GONE
        }
    }

    fun setCapacityVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.iv_user_capacity).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnlineStatus(status: String?) {
        // The formatted text goes into the user_online string. The green-dot drawable is added
        // only when isOnlineText accepts it, and the whole view is hidden when the formatted text
        // is null or empty.
        val onlineStatus = formatDateString(status)
        findViewById<TextView>(R.id.tv_online).text = getString(R.string.user_online, onlineStatus)
        if (isOnlineText(onlineStatus)) {
            findViewById<TextView>(R.id.tv_online).setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_online_indicator, 0, 0, 0)
        } else {
            findViewById<TextView>(R.id.tv_online).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        findViewById<TextView>(R.id.tv_online).setVisibleOrGone(!onlineStatus.isNullOrEmpty())
    }

    fun setProfilePhotos(photos: List<Image>?, gender: Int, shouldDisplayFresh: Boolean) {
        // Any gender value other than MALE's gets the female icon.
        if (gender == UserGender.MALE.value) {
            findViewById<ImageView>(R.id.iv_gender)?.setImageResource(R.drawable.gender_male)
        } else {
            findViewById<ImageView>(R.id.iv_gender)?.setImageResource(R.drawable.gender_female)
        }
        findViewById<ImageView>(R.id.iv_fresh)?.setVisibleOrGone(shouldDisplayFresh)
        // Gender and fresh badge are always updated. The pager and indicator are set up only if
        // the activity is alive, the pager view exists and the list has at least one photo.
        if (isActivityAlive(this) && findViewById<ViewPager>(R.id.vp_photos) != null && !photos.isNullOrEmpty()) {
            val linearLayoutManager = LinearLayoutManager(this)
            // Tapping an indicator item moves the pager to that photo.
            photoIndicatorAdapter = AvatarIndicatorAdapter(this) { position: Int ->
                scrollToPhoto(
                        position)
            }
            val linearSpacingDecoration = LinearSpacingDecoration()
            // Spacing of 5.getLengthDimen() is put on the left of each indicator item, which lays
            // out horizontally.
            linearSpacingDecoration.setSpacing(5.getLengthDimen(), 0, 0, 0)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            findViewById<RecyclerView>(R.id.rv_photo_indicator).addItemDecoration(linearSpacingDecoration)
            findViewById<RecyclerView>(R.id.rv_photo_indicator).layoutManager = linearLayoutManager
            findViewById<RecyclerView>(R.id.rv_photo_indicator).adapter = photoIndicatorAdapter
            // Tapping a page opens the presenter's image viewer with the full list and the tapped
            // index.
            photoPagerAdapter = AvatarPagerAdapter(this, photos) { list: List<Image>, index: Int ->
                presenter.openImages(
                        list,
                        index)
            }
            findViewById<ViewPager>(R.id.vp_photos).adapter = photoPagerAdapter
            findViewById<ViewPager>(R.id.vp_photos).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

                override fun onPageSelected(position: Int) {
                    // Marks only the new page as selected, changing the Image objects themselves,
                    // and then resubmits them to the indicator. For example, selecting page 2 of 3
                    // gives false, false, true.
                    for (index in 0 until photos.size) {
                        photos[index].isSelected = position == index
                    }
                    photoIndicatorAdapter?.setData(photos)
                }

                override fun onPageScrollStateChanged(state: Int) = Unit
            })
            // The guard above ensures the list is not empty, so index 0 exists and the first dot
            // starts selected.
            photos[0].isSelected = true
            photoIndicatorAdapter?.setData(photos)
        }
    }

    fun adjustAppBarHeight() {
        // Looks up the platform's status_bar_height dimen; getIdentifier returns 0 when it is
        // missing, and then nothing is read.
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resId)
        }
        // A one-shot layout listener removes itself first and then sets the app bar height to its
        // measured height minus the status bar, for example 900 − 72 = 828 px.
        findViewById<AppBarLayout>(R.id.appbar).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<AppBarLayout>(R.id.appbar).viewTreeObserver.removeOnGlobalLayoutListener(this)
                findViewById<AppBarLayout>(R.id.appbar).layoutParams.height = findViewById<AppBarLayout>(R.id.appbar).height - statusBarHeight
            }
        })
    }

    fun scrollToPhoto(position: Int) {
        findViewById<ViewPager>(R.id.vp_photos).setCurrentItem(position)
    }

    fun bindClickListeners() {
        // The white icon matches the expanded, transparent state the screen opens in.
        findViewById<Toolbar>(R.id.toolbar)?.let {
            it.setNavigationIcon(R.drawable.toolbar_navigation_no_padding_white)
        }

        // Whether the button shows like, liked or chat, a tap always calls
        // presenter.onMessageClick.
        findViewById<LinearLayout>(R.id.ll_profile_relation).clickJitterLong {
            presenter.onMessageClick()
        }
        findViewById<LinearLayout>(R.id.ll_living).clickJitter {
            // liveId may still be null if setLiveId never stored one.
            presenter.loadLiveInfo(liveId)
        }
        findViewById<LinearLayout>(R.id.ll_like).clickJitter {
            // The prompt hides on any tap. The owner marks the owner guide as seen, hides the
            // new-like badge and opens the like list. A guest plays the pulse, marks the guest
            // guide as seen and asks the presenter to add a like.
            findViewById<ImageView>(R.id.iv_like_prompt).visibility = View.GONE
            if (presenter.isSelf()) {
                AppSettings.getInstance().userProfileHasShownLikeGuideOwner = true
                findViewById<TextView>(R.id.tv_like_num_add).visibility = View.GONE
                startActivity(Intent(this, UserLikeListActivity::class.java))
            } else {
                playLikeAnimation()
                AppSettings.getInstance().userProfileHasShownLikeGuideGuest = true
                presenter.addLike()
            }
        }
        findViewById<TextView>(R.id.tv_network_action).clickJitter {
            // Retry from the network error view.
            presenter.refresh()
        }
    }

    // region fragments and user profile presentation
    fun setProfile(profile: PWUser) {
        // Forwards to the first attached UserInfoFragment; if none is attached yet, the data is
        // dropped. The next two setters behave the same way.
        supportFragmentManager.fragments.filterIsInstance<UserInfoFragment>().let {
            it.firstOrNull()?.let {
                it.setProfile(profile)
            }
        }
    }

    fun setUserInfoBasic(profile: UserInfoBasic) {
        supportFragmentManager.fragments.filterIsInstance<UserInfoFragment>().let {
            it.firstOrNull()?.let {
                it.setUserInfoBasic(profile)
            }
        }
    }

    fun setUserInfoDynamic(profile: UserInfoDynamic) {
        supportFragmentManager.fragments.filterIsInstance<UserInfoFragment>().let {
            it.firstOrNull()?.let {
                it.setUserInfoDynamic(profile)
            }
        }
    }

    fun setupMomentsPager(pagerAdapter: UserInfoPagerAdapter, index: Int) {
        findViewById<ViewPager>(R.id.vp_moments_person).let {
            // offscreenPageLimit equals the page count, so every page stays alive.
            // setupWithViewPager runs last, so the tabs are built from the set adapter and select
            // the given index.
            it.offscreenPageLimit = pagerAdapter.count
            it.adapter = pagerAdapter
            it.currentItem = index
            findViewById<TabLayout>(R.id.tl_moments_person).setupWithViewPager(it)
        }
    }
    // endregion

    fun showMessageDialog(message: String?) {
        // A null or empty message shows no dialog.
        if (message.isNullOrEmpty()) return
        val dialog = dialogBuilder(this)
                         .setMessage(message)
                         .setPositiveButton(R.string.confirm) { dialog, which ->
                             SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                         }
                         .create().disableAssistAndAutoFill()
        dialog.show()
    }

    /**
     * A null price is replaced through stringOrDefault.
     */
    @SuppressLint("SetTextI18n")
    fun setLikeCallPrice(price: String?) {
        findViewById<TextView>(R.id.tv_profile_like_price)?.text = price.stringOrDefault()
    }

    fun showUnblockDialog(fromUserId: Int) {
        // Cannot be dismissed by back or an outside tap. The negative button only records the
        // click, and the positive unblock button calls presenter.notifyLike with fromUserId.
        val dialog = dialogBuilder(this)
                          .setMessage(getString(R.string.base_blocked_message))
                          .setNegativeButton(getString(R.string.confirm1)) { dialog, which ->
                              SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                          }
                          .setPositiveButton(getString(R.string.base_unblock_right)) { dialog, which ->
                              presenter.notifyLike(fromUserId)
                              SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                          }
                          .setCancelable(false)
                          .create().disableAssistAndAutoFill()
        dialog.show()
    }

    fun setLikedRelationState() {
        // The guest prompt and block rule match setLikeRelationState, and the button always shows
        // in the liked look.
        if (presenter.isBlocked()) {
            hideLikeViews()
        } else {
            if (!AppSettings.getInstance().userProfileHasShownLikeGuideGuest) {
                findViewById<ImageView>(R.id.iv_like_prompt).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_like_prompt).setImageResource(R.drawable.user_prompt_other)
            }
        }
        findViewById<LinearLayout>(R.id.ll_profile_relation)?.background = ContextCompat.getDrawable(this, R.drawable.user_liked_selector)
        findViewById<FrameLayout>(R.id.fl_profile_relation)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_profile_relation)?.setImageResource(0)
        findViewById<TextView>(R.id.tv_profile_relation)?.text = getString(R.string.user_like_relation_text_like_already)
        findViewById<TextView>(R.id.tv_profile_relation).setTextColor(ContextCompat.getColor(this, R.color.user_info_liked_color))
    }

    /**
     * 显示取消与匹配按钮并绑定点击
     */
    fun bindDiscoverButtons() {
        // Both discover buttons become visible. Cancel calls presenter.finishWithChoice and mate
        // calls presenter.loadRelationship.
        findViewById<AppCompatImageView>(R.id.iv_discover_cancel).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.iv_discover_mate).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.iv_discover_cancel).clickJitter {
            presenter.finishWithChoice()
        }
        findViewById<AppCompatImageView>(R.id.iv_discover_mate).clickJitter {
            presenter.loadRelationship()
        }
    }

    fun setChatRelationState() {
        // Same block and guest-prompt rule as the other relation states. The button is then always
        // visible, with the chat background, icon and send-message text.
        if (presenter.isBlocked()) {
            hideLikeViews()
        } else {
            if (!AppSettings.getInstance().userProfileHasShownLikeGuideGuest) {
                findViewById<ImageView>(R.id.iv_like_prompt).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_like_prompt).setImageResource(R.drawable.user_prompt_other)
            }
        }
        findViewById<FrameLayout>(R.id.fl_profile_relation)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_profile_relation)?.background = ContextCompat.getDrawable(this, R.drawable.user_chat_selector)
        findViewById<ImageView>(R.id.iv_profile_relation)?.setImageResource(R.drawable.im_start_chat)
        findViewById<TextView>(R.id.tv_profile_relation).setTextColor(ContextCompat.getColor(this, R.color.zennerel_color_c6))
        findViewById<TextView>(R.id.tv_profile_relation)?.text = getString(R.string.user_like_relation_text_send_message)
    }

    fun showTabs() {
        // Reverses showNetworkError.
        findViewById<FrameLayout>(R.id.rl_tab).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_network_error).visibility = View.GONE
    }

    // region all entries of like count view
    fun setLikeCountView(likeCount: Int, withPeriscope: Boolean = false) {
        // withPeriscope plays one burst regardless of the count. The number shows only when it is
        // above 0 and is hidden for 0 or less.
        if (withPeriscope) {
            findViewById<PeriscopeLikeLayout>(R.id.v_periscope).startAnimation()
        }
        if (likeCount > 0) {
            findViewById<TextView>(R.id.tv_like_num).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_like_num).text = likeCount.toString()
        } else {
            findViewById<TextView>(R.id.tv_like_num).visibility = View.GONE
        }
    }
    // endregion
}
