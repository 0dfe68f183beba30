package me.zennerel.live.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.live.launcher.LiveLauncher
import app.live.popup.GameMenuPopup
import app.live.popup.MoreMenuPopup
import app.module.live.presenter.LivePresenter
import app.service.ServiceRegistry
import app.ui.util.load
import app.ui.util.loadCircle
import app.ui.util.toastShort
import me.zennerel.common.base.BaseActivity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import io.agora.rtc.IRtcEngineEventHandler
import live.adapter.ChatMessageAdapter
import live.adapter.GiftPagerAdapter
import live.adapter.GuestAdapter
import live.adapter.GuestListAdapter
import live.adapter.LinkGuestAdapter
import live.dialog.BanWordsDialog
import live.dialog.BanwordInputDialog
import live.dialog.ChatInputDialog
import live.dialog.EditNoticeDialog
import live.dialog.GuestBillboardDialog
import live.dialog.LiveQuitDialog
import live.dialog.LiveRedEnvelopeFragment
import live.dialog.PopupNoticeDialog
import live.dialog.PkFragment
import live.dialog.PkInviteDialog
import live.dialog.RecordDialog
import live.dialog.KickDurationDialog
import live.dialog.LiveGuestListDialog
import live.dialog.RequestLinkDialog
import live.dialog.UserInfoDialog
import live.dialog.TeamManagerDialog
import app.live.dialog.PluginDialog
import app.live.dialog.VoteDialog
import app.live.viewmodel.LiveTeamManagerViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import me.zennerel.live.model.LiveGiftBroadcast
import me.zennerel.model.data.gift.GiftCombo
import me.zennerel.model.data.live.LiveAirBorne
import me.zennerel.model.data.live.LiveBGMBean
import me.zennerel.model.data.live.LiveChatUser
import me.zennerel.model.data.live.LiveGuestBrief
import me.zennerel.model.data.live.LivePKStart
import me.zennerel.model.data.live.LiveRedEnvelope
import me.zennerel.model.data.live.LiveRedEnvelopeGradResult
import me.zennerel.model.data.live.LiveRoomAds
import me.zennerel.model.data.live.LiveTeamList
import me.zennerel.live.R
import me.zennerel.live.airborne.AirBorneFragment
import me.zennerel.live.airborne.AirBorneVipFragment
import me.zennerel.live.widget.GiftComboLayout
import me.zennerel.live.widget.RedEnvelopeDragLayout
import me.zennerel.live.widget.StaticGiftEffectView
import app.live.util.LiveSharedViewModel
import live.adapter.LiveAdsItem
import live.dialog.AdGiftDetailDialog

/**
 * The live room screen. LivePresenter binds LiveRoomService, which enters the room given by
 * LiveLauncher's extras and drives this screen.
 */
class LiveActivity : BaseActivity() {

    var presenter: LivePresenter? = null
        private set

    private val background by lazy { findViewById<ImageView>(R.id.iv_live_room_bg) }
    private val ownerAvatar by lazy { findViewById<ImageView>(R.id.iv_live_owner_avatar) }
    private val ownerName by lazy { findViewById<TextView>(R.id.tv_live_owner_name) }
    private val onlineCount by lazy { findViewById<TextView>(R.id.tv_live_online_count) }
    private val topic by lazy { findViewById<TextView>(R.id.tv_live_room_topic) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_activity_live)
        findViewById<ImageView>(R.id.iv_live_room_close)?.setOnClickListener { leaveRoom() }
        // The mic-link button: the owner manages requests; a listener applies, or cancels a pending application.
        findViewById<View>(R.id.tv_live_link)?.setOnClickListener { presenter?.applyLink(fromManage = true) }
        findViewById<View>(R.id.tv_live_mic)?.setOnClickListener { presenter?.toggleMute() }
        findViewById<View>(R.id.tv_live_online_count)?.setOnClickListener { showGuestList() }
        findViewById<View>(R.id.tv_live_more)?.setOnClickListener { showMoreMenu(it) }
        // The room's games (GameMenuPopup): dice, three dice, finger guessing and the coin, each sent as a chat row.
        findViewById<View>(R.id.tv_live_game)?.setOnClickListener { v -> presenter?.let { p -> GameMenuPopup(this).setDiceClick { p.sendDice() }.setDiceThreeClick { p.sendTripleDice() }
            .setFingerGuessingClick { p.sendFingerGuess() }.setLanternClick { p.sendCoinFlip() }.showAt(v) } }
        findViewById<View>(R.id.tv_live_share)?.setOnClickListener { presenter?.showLiveShareInfo() }
        // The heart beside the owner's name follows the owner (shown while the user doesn't follow him).
        likeOwner?.setOnClickListener { presenter?.showOwnerRelationship() }
        findViewById<View>(R.id.tv_live_team)?.setOnClickListener { showTeamManager() }
        findViewById<View>(R.id.tv_live_guard)?.setOnClickListener { presenter?.showBillboard() }
        findViewById<View>(R.id.tv_live_lordanor_count)?.setOnClickListener { showLordanorPlayers() }
        // PK (the owner invites or accepts) and recording a clip of the room (RecordDialog).
        findViewById<View>(R.id.tv_live_pk)?.setOnClickListener { presenter?.openPk() }
        findViewById<View>(R.id.tv_live_record)?.setOnClickListener { showPkRecord(presenter?.liveInfo?.liveId) }
        // The room's notice as its owner published it (PopupNoticeDialog).
        topic?.setOnClickListener { presenter?.liveInfo?.owner?.userId?.let { showPanel(PopupNoticeDialog.newInstance(it), "popup_notice") } }
        // The mole game's button: the owner ends the running game.
        findViewById<View>(R.id.tv_live_mole)?.setOnClickListener { presenter?.resetMoleGame(); presenter?.refreshMoleButtons() }
        // Entrances (message type 35) show in AirBorneFragment / AirBorneVipFragment, fed by LiveSharedViewModel; a tapped one opens the user's card.
        supportFragmentManager.beginTransaction().replace(R.id.fl_live_airborne, AirBorneFragment())
            .replace(R.id.fl_live_airborne_vip, AirBorneVipFragment()).commitAllowingStateLoss()
        shared.airBorneClickUserId.observe(this) { showUserProfile(it) }
        shared.airBorneVisible.observe(this) { findViewById<View>(R.id.fl_live_airborne)?.visibility = if (it) View.VISIBLE else View.INVISIBLE }
        shared.vipAirBorneVisible.observe(this) { findViewById<View>(R.id.fl_live_airborne_vip)?.visibility = if (it) View.VISIBLE else View.INVISIBLE }
        // The timed red envelope's countdown (RedEnvelopeDragLayout): it can be dragged; a tap opens the grab panel.
        envelopeTime?.setTimeVisible(false)
        envelopeTime?.setDragLayoutListener(object : RedEnvelopeDragLayout.DragLayoutListener {
            override fun onClick() = presenter?.getRunningRedEnvelope()?.let { addRedEnvelope(it) } ?: Unit
            override fun onDragStateChanged(dragState: Boolean) = Unit
        })
        envelopeTime?.post { envelopeTime?.setupViews() }
        comboLayout?.setComboBg { it?.setBackgroundResource(R.drawable.gift_self_border_default) }
        hideBackgroundTip()
        // A new room comes with its info from LiveLauncher; without it the screen re-attaches to the running room.
        presenter = LivePresenter(this, LiveLauncher.getLiveInfo(intent) != null)
    }

    /** LiveLauncher starts this screen SINGLE_TOP: another room (switchRoom) opens on a new screen, whose service leaves this one. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val next = LiveLauncher.getLiveInfo(intent)?.liveId ?: return
        if (next != presenter?.liveInfo?.liveId) startActivity(Intent(intent).putExtra("isSwitchRoom", true)
            .setFlags(intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP.inv()))
    }

    override fun onBackPressed() {
        // Back first closes an open gift panel; otherwise it asks to leave.
        if (giftPanel?.visibility == View.VISIBLE) giftPanel?.visibility = View.GONE else leaveRoom()
    }

    /** Asks first (LiveQuitDialog): minimise, or leave the room (the owner ends it and sees its statistics). */
    private fun leaveRoom() {
        val p = presenter ?: return finish()
        showPanel(LiveQuitDialog.newInstance(p.isOwner(), p.getLivePluginState()).also {
            it.minimumClick = { p.minimizeRoom() }
            it.quitClick = {
                if (p.isOwner()) ServiceRegistry.liveService?.openLiveRoomList(this, Bundle().apply {
                    putString("liveId", p.liveInfo.liveId)
                    putString("ownerName", p.liveInfo.owner?.name)
                    putString("backgroundUrl", p.liveInfo.background)
                })
                p.endSession()
                p.exitRoom()
            }
        }, "quit")
    }

    /** Back from minimised (its float ball tapped): the ball hides while the room is in front. */
    override fun onResume() {
        super.onResume()
        presenter?.onRoomInFront()
    }

    /** Results of the screens the room opened (background photo and its crop, the red envelope sent) go to the presenter. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        presenter?.unbindRoomService()
        presenter = null
        super.onDestroy()
    }

    fun showLoading(cancelable: Boolean = false) {
        showAnimLoading(cancelable)
    }

    fun showEnterLoading() {
        showAnimLoading(false)
    }

    fun showToast(message: String?) {
        if (!message.isNullOrEmpty()) toastShort { message }
    }

    fun setLiveBackground(url: String?) {
        if (!url.isNullOrEmpty()) background?.load(url, usePlaceholder = false)
    }

    fun setLiveName(name: String?) {
        ownerName?.text = name.orEmpty()
    }

    fun setLiveAvatar(url: String?) {
        ownerAvatar?.loadCircle(url.orEmpty())
    }

    fun setOnlineCount(count: String) {
        onlineCount?.text = getString(R.string.live_online_count, count)
    }

    fun setLiveNotice(text: String?) {
        topic?.text = text.orEmpty()
    }


    private val chatList by lazy { findViewById<RecyclerView>(R.id.rv_live_room_chat) }
    private val guestList by lazy { findViewById<RecyclerView>(R.id.rv_live_room_guests) }
    private val linkGuestList by lazy { findViewById<RecyclerView>(R.id.rv_live_room_link_guests) }
    private val receiveGiftList by lazy { findViewById<RecyclerView>(R.id.rv_live_receive_gift) }
    private val giftPanel by lazy { findViewById<View>(R.id.ll_live_gift_panel) }
    private val giftPager by lazy { findViewById<ViewPager>(R.id.vp_live_gift) }
    private val balance by lazy { findViewById<TextView>(R.id.tv_live_balance) }
    private val receiveGiftCount by lazy { findViewById<TextView>(R.id.tv_live_receive_gift_count) }
    private val tips by lazy { findViewById<TextView>(R.id.tv_live_room_tips) }
    private val mic by lazy { findViewById<TextView>(R.id.tv_live_mic) }
    private val link by lazy { findViewById<TextView>(R.id.tv_live_link) }
    private val likeOwner by lazy { findViewById<View>(R.id.iv_live_like_owner) }
    private val broadcasts = java.util.LinkedList<LiveGiftBroadcast>()
    private val comboLayout by lazy { findViewById<GiftComboLayout>(R.id.gcl_live_combo) }
    private val giftEffect by lazy { findViewById<StaticGiftEffectView>(R.id.sgev_live_gift_effect) }
    private val envelopeTime by lazy { findViewById<RedEnvelopeDragLayout>(R.id.redl_live_envelope) }
    private val shared by lazy { ViewModelProvider(this)[LiveSharedViewModel::class.java] }
    private val endCombo = Runnable { comboLayout?.resetState() }
    private val shownTags = ArrayList<String>()

    /** The owner's background audit tip: a line over the room while there is one. */
    private fun tip(text: String?) {
        tips?.text = text.orEmpty()
        tips?.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun showPanel(fragment: Fragment, tag: String) {
        closeTag(tag)
        if (fragment is DialogFragment) {
            fragment.show(supportFragmentManager, tag)
        } else {
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, tag).commitAllowingStateLoss()
        }
        shownTags.add(tag)
    }

    private fun closeTag(tag: String) {
        val old = supportFragmentManager.findFragmentByTag(tag) ?: return
        if (old is DialogFragment) old.dismissAllowingStateLoss()
        else supportFragmentManager.beginTransaction().remove(old).commitAllowingStateLoss()
        shownTags.remove(tag)
    }

    // ---- Chat input (ChatInputDialog) ----
    private var pendingText: String? = null
    val blockedWords: List<String> get() = presenter?.getBannedNames().orEmpty()
    fun showChatInput() = showPanel(ChatInputDialog.create(), "chat_input")
    fun showInput() { findViewById<View>(R.id.tv_live_chat)?.visibility = View.VISIBLE }
    fun setPendingText(text: String) { pendingText = text }
    fun getLiveTitle(): String? = pendingText.also { pendingText = null }
    fun onInputDismissed() {
        showInput()
        chatList?.translationY = 0f
    }
    /** Lifts the chat above the keyboard: marginY is the space left below the input. */
    fun animateMovableViewTo(marginY: Int, inputHeight: Int, bottomMargin: Int) {
        chatList?.animate()?.translationY(-(inputHeight + bottomMargin).toFloat())?.start()
    }
    /** Sends the typed text; text with a blocked word shows only on this screen. */
    fun sendTextMessage(text: String, blocked: Boolean) {
        if (blocked) presenter?.sendMessage(text, 1, 0, true) else presenter?.sendChatMessage(text)
    }
    fun showOwnerInfo() = presenter?.showOwnerCard() ?: Unit
    fun getGuestList() = presenter?.getReceiveGiftList()
    fun getLiveInfo() = presenter?.liveInfo
    val isGuestListVisible: Boolean get() = supportFragmentManager.findFragmentByTag("guest_list") != null
    fun isActivityInactive() = isFinishing || isDestroyed
    /** The room's rank header: the owner's level, the rank and the promotion score. */
    fun showRankingList(ownerLevel: Int, rankText: String?, promotionScore: Long, isGameRoom: Boolean) {
        findViewById<TextView>(R.id.tv_live_rank)?.text = getString(R.string.live_rank, ownerLevel, rankText.orEmpty())
        setGameRoom(isGameRoom)
        setPromotionScore(promotionScore)
    }
    fun updateGuard(guard: me.zennerel.model.data.live.LiveGuest?) { findViewById<TextView>(R.id.tv_live_guard)?.text = guard?.name.orEmpty() }
    fun hideGuard() { findViewById<TextView>(R.id.tv_live_guard)?.text = "" }
    fun showTeamManagerEnter() { link?.isActivated = true }
    fun showTeamSwitch() { link?.isActivated = true }
    fun hideTeamManagerEnter() { link?.isActivated = false }
    fun updateTeamInfo(seq: Int, hasTeam: Boolean?, linkEnabled: Boolean) = updateTeamState(seq, hasTeam == true, !linkEnabled)
    fun updateOwnerTeam(seq: Int, ownerSeq: Int) = updateOwnerSeat(seq, ownerSeq)

    /** A row in the room's chat that only this screen shows. */
    fun showLocalMessage(text: String, type: Int, seq: Int, scroll: Boolean) = presenter?.sendMessage(text, type, 0, true) ?: Unit
    fun sendChatMessage(text: String, type: Int, style: Int, localOnly: Boolean = false) { presenter?.sendMessage(text, type, style, localOnly) }
    fun sendLinkMessage(text: String?) = presenter?.sendRawMessage(text) ?: Unit
    fun showSystemNotice(url: String?, liveId: String?) = openWebPage(url, liveId)
    fun openLiveAction() { giftPanel?.visibility = View.GONE }
    fun closeLiveAction() { giftPanel?.visibility = View.VISIBLE }
    fun hideGifts() { giftPanel?.visibility = View.GONE }
    fun onReset() { receiveGiftCount?.text = "" }
    fun playGiftAnimation(combo: GiftCombo) = showGiftCombo(combo)
    /** A VIP gift flies across the room (StaticGiftEffectView); another counts its combo (GiftComboLayout) until the combo ends. */
    fun showGiftCombo(combo: GiftCombo) {
        val effect = giftEffect
        if (combo.isVipEffect && effect != null) return effect.flyStaticGift(floatArrayOf(effect.width / 2f, effect.height / 2f), combo.gift?.imageUrl.orEmpty())
        comboLayout?.show(combo)
        comboLayout?.removeCallbacks(endCombo)
        comboLayout?.postDelayed(endCombo, comboLayout?.durationTime ?: 0L)
    }
    fun showMoleVersionTip() = showLocalMessage(getString(R.string.live_mole_version), 12, 0, true)
    fun setMoleText(text: String) { findViewById<TextView>(R.id.tv_live_mole)?.text = text }
    fun onMolePluginStarted() = presenter?.refreshMoleButtons() ?: Unit
    fun updateMoleButtons(visible: Boolean = false, canStart: Boolean = false) {
        findViewById<View>(R.id.tv_live_mole)?.visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_live_mole)?.isEnabled = canStart
    }
    /** The room's management, page 0 the mic-link requests (RequestLinkDialog), page 1 the teams (TeamManagerDialog). */
    fun showManagePanel(page: Int) = if (page == 1) showTeamManager() else showLinkManageDialog()
    fun showPanelPage(page: Int) = showManagePanel(page)
    fun updateLinkButton(canManage: Boolean, isLink: Boolean, isMuted: Boolean, applying: Boolean) {
        link?.isSelected = isLink || applying
        mic?.visibility = if (isLink || canManage) View.VISIBLE else View.GONE
        mic?.isSelected = isMuted
    }
    fun clearGuests() { linkGuestList?.adapter?.notifyDataSetChanged() }
    fun showGuestMuted() { mic?.isSelected = true }
    fun showGuestUnmuted() { mic?.isSelected = false }
    fun showMicOn() { mic?.isSelected = false }
    fun showMicOff() { mic?.isSelected = true }
    fun refreshMicView() { linkGuestList?.adapter?.notifyDataSetChanged() }
    fun setGender(gender: Int) { ownerName?.isSelected = gender == 1 }
    fun hideLikeOwner() { likeOwner?.visibility = View.GONE }
    fun showLikeOwner() { likeOwner?.visibility = View.VISIBLE }
    fun showLikeAnimation() { likeOwner?.animate()?.scaleX(1.2f)?.scaleY(1.2f)?.withEndAction { likeOwner?.scaleX = 1f; likeOwner?.scaleY = 1f }?.start() }
    fun pulseOwnerAvatar() { ownerAvatar?.animate()?.alpha(0.6f)?.withEndAction { ownerAvatar?.alpha = 1f }?.start() }
    fun setReceiveGiftVisible(visible: Boolean) { receiveGiftList?.visibility = if (visible) View.VISIBLE else View.GONE }
    fun setReceiveGiftCount(count: Int) { receiveGiftCount?.text = getString(R.string.live_gift_receiver_count, count) }
    fun setReceiveGiftAvatarAdapter(adapter: LinkGuestAdapter?) { receiveGiftList?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false); receiveGiftList?.adapter = adapter }
    fun setupGuestAvatarListView(adapter: GuestAdapter?) { guestList?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false); guestList?.adapter = adapter }
    fun setupLinkGuestAvatarListView(adapter: GuestListAdapter?) { linkGuestList?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false); linkGuestList?.adapter = adapter }
    fun setupTableViewChat(adapter: ChatMessageAdapter?) { chatList?.layoutManager = LinearLayoutManager(this); chatList?.adapter = adapter }
    fun scrollChatTo(position: Int) { if (position >= 0) chatList?.scrollToPosition(minOf(position, (chatList?.adapter?.itemCount ?: 0) - 1)) }
    fun getFirstVisibleGuest(): Int = (guestList?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
    fun getGuestOffset(position: Int): Int = guestList?.layoutManager?.findViewByPosition(position)?.left ?: 0
    fun scrollGuestTo(position: Int, offset: Int) { (guestList?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, offset) }
    fun finishGuestLoading() = dismissLoading()
    fun hideGuestLayout() { linkGuestList?.visibility = View.GONE }
    fun hideGuestClose() { link?.visibility = View.GONE }
    fun initBottomBar() { giftPanel?.visibility = View.GONE; findViewById<View>(R.id.tv_live_gift)?.setOnClickListener { presenter?.showLiveGift() }; findViewById<View>(R.id.tv_live_chat)?.setOnClickListener { showChatInput() } }
    fun setGiftAdapter(adapter: GiftPagerAdapter?) { giftPager?.adapter = adapter }
    fun setGiftPage(page: Int) { giftPager?.currentItem = page }
    fun showGiftLayout() { giftPanel?.visibility = View.VISIBLE }
    fun hideInputPanel() { closeTag("chat_input") }
    fun setBalanceText(text: String) { balance?.text = text }
    fun updateTeamState(seq: Int, hasTeam: Boolean, folded: Boolean) { link?.isActivated = hasTeam && !folded }
    fun updateSeat(seq: Int, seated: Boolean, muted: Boolean) { mic?.isSelected = muted; refreshMicView() }
    fun updateOwnerSeat(seq: Int, ownerSeq: Int) = refreshMicView()
    /** A running vote (room info or a style-4 message): the vote panel (VoteDetailFragment) over the room. */
    fun setLinkMode() = showPanel(live.dialog.VoteDetailFragment.newInstance(presenter?.liveInfo?.liveId.orEmpty()).also { it.closeVote = { closeTag("vote_detail") } }, "vote_detail")
    fun updatePkSpeaker(speaker: IRtcEngineEventHandler.AudioVolumeInfo) { if (speaker.volume > 0) pulseOwnerAvatar() }
    fun updateLinkGuestVolume(speaker: IRtcEngineEventHandler.AudioVolumeInfo, selfId: Int) = refreshMicView()
    fun loadBackground(url: String?) = setLiveBackground(url)
    fun setBackgroundTag(tag: Any?) { background?.tag = tag }
    fun showBackgroundAuditing() = tip(getString(R.string.live_background_auditing))
    fun showBackgroundApprovedTip() = tip(getString(R.string.live_background_approved))
    fun showBackgroundRejectedTip() = tip(getString(R.string.live_background_rejected))
    fun hideBackgroundTip() = tip("")
    fun onAutoStart(autoStart: Boolean) { if (autoStart) showLocalMessage(getString(R.string.live_auto_start), 12, 0, true) }
    fun showPeriscopeBubble(level: Int, portrait: String?) = showLikeAnimation()
    /** A guest joins a team: the entrance banner (AirBorneFragment) shows the text with the current user. */
    fun playGuestEnterAnimation(text: String) { shared.addAirBorne(LiveAirBorne(text, presenter?.getCurrentGuest())) }
    fun setPromotionScore(score: Long) { findViewById<TextView>(R.id.tv_live_score)?.text = getString(R.string.live_promotion_score, score) }
    fun showRedEnvelopeTime(text: String) {
        envelopeTime?.setTimeVisible(true)
        envelopeTime?.setTime(text)
    }
    fun hideRedEnvelopeTime() = envelopeTime?.setTimeVisible(false) ?: Unit
    fun showRedEnvelope(envelope: LiveRedEnvelope) = addRedEnvelope(envelope)
    /** Queues the envelope on the grab panel (LiveRedEnvelopeFragment); a hidden panel shows again with the head of its queue. */
    fun addRedEnvelope(envelope: LiveRedEnvelope) {
        val shown = supportFragmentManager.findFragmentByTag("red_envelope") as? LiveRedEnvelopeFragment
            ?: return showPanel(LiveRedEnvelopeFragment.newInstance().also { it.addEnvelope(envelope) }, "red_envelope")
        shown.addEnvelope(envelope)
        if (shown.isHidden) supportFragmentManager.beginTransaction().show(shown).commitAllowingStateLoss()
    }
    /** Closing hides the grab panel, which drops its queue; the countdown's tap shows it again. */
    fun removeRedEnvelope() {
        val shown = supportFragmentManager.findFragmentByTag("red_envelope") ?: return
        supportFragmentManager.beginTransaction().hide(shown).commitAllowingStateLoss()
    }
    fun getRedEnvelopeMaterial(themeId: Int) = presenter?.getRedEnvelopeMaterial(themeId)
    fun showGradRedEnvelopeMessage(result: LiveRedEnvelopeGradResult) = showLocalMessage(getString(R.string.im_red_envelope_tips_result, result.packet?.money.toString()), 12, 0, true)
    fun dispatchAirBorne(airBorne: LiveAirBorne) = if (airBorne.user?.isVIP == true) shared.addAirBorneVIP(airBorne) else shared.addAirBorne(airBorne)
    /** A gift broadcast of another room: a banner, one at a time; a tap goes to that room. */
    fun enqueueGiftBroadcast(broadcast: LiveGiftBroadcast) {
        broadcasts.add(broadcast)
        if (broadcasts.size == 1) showBroadcast()
    }
    fun closeGiftBroadcast() {
        broadcasts.poll()
        showBroadcast()
    }
    private fun showBroadcast() {
        val banner = findViewById<TextView>(R.id.tv_live_broadcast) ?: return
        val next = broadcasts.peek()
        banner.visibility = if (next == null) View.GONE else View.VISIBLE
        banner.text = next?.content.orEmpty()
        banner.setOnClickListener { next?.liveId?.let { presenter?.switchRoom(it, "live_broadcast", 0) } }
        banner.removeCallbacks(nextBroadcast)
        if (next != null) banner.postDelayed(nextBroadcast, 5000L)
    }
    private val nextBroadcast = Runnable { closeGiftBroadcast() }
    /** The room's ads (LiveAdsItem); an ad opens its page (AdGiftDetailDialog with LiveWebBridge), one without a page the backpack. */
    fun showAds(ads: ArrayList<LiveRoomAds>) {
        val list = findViewById<RecyclerView>(R.id.rv_live_ads) ?: return
        list.visibility = View.VISIBLE
        list.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        list.adapter = object : LiveAdsItem() {
            override fun onAdsClick(data: LiveRoomAds, position: Int) {
                val link = data.link
                if (link.isNullOrEmpty()) presenter?.openMainIfNeeded()
                else showPanel(AdGiftDetailDialog.newInstance(link, presenter?.liveInfo?.liveId), "ad_gift")
            }
        }.also { it.setData(ads) }
    }
    fun hideAds() { findViewById<View>(R.id.rv_live_ads)?.visibility = View.GONE }
    /** The wallet balance that an ad page (LiveWebBridge) reports. */
    fun reportScore(balance: Long) = presenter?.updateBalance(balance) ?: Unit
    /** Background music: the track is fetched into the BGM folder and mixed into the room's audio (AgoraManager). */
    fun playBgm(music: LiveBGMBean.Music, callback: live.plugin.bgm.LiveBGMDialog.Companion.DownloadCallback? = null) =
        app.agora.AgoraManager.startAudioMixing(lifecycleScope, music.audioUrl.orEmpty(), false, false, -1,
            { music.isDownloading = true; callback?.onDownloading() },
            { music.isDownloading = false; music.isPlaying = true; if (presenter?.currentBGM !== music) presenter?.currentBGM = music; callback?.onPlaying() },
            { music.isDownloading = false; callback?.onError() })
    fun stopBgm() { presenter?.currentBGM = LiveBGMBean.Music() }
    fun onBgmDialogDismiss() = Unit
    fun closeDialogs() { ArrayList(shownTags).forEach { closeTag(it) } }
    fun closePanels() { giftPanel?.visibility = View.GONE; hideInputPanel() }
    fun dismissUserCard() = closeTag("user_card")
    /** KickDurationDialog's choice: kicks the guest for that duration code. */
    fun handleGuestAction(kickType: Int, userId: Int, name: String) { presenter?.kickGuest(kickType, userId, name) }
    fun showUserProfile(userId: Int) = presenter?.showUserCard(userId) ?: Unit
    fun openUserCard(liveId: String?, ownerId: Int, ownerName: String?, guestId: Int, selfId: Int, selfName: String?,
                     isOtherRoom: Boolean = false, otherPkAvatar: Boolean = false, pkLiveId: String = "") =
        showPanel(UserInfoDialog.newInstance(liveId, ownerId, ownerName, guestId, selfId, selfName, isOtherRoom, false, otherPkAvatar, pkLiveId)
            .also { card -> presenter?.let { card.toSwitchTeam = SwitchTeamReference(it); card.onToSpam = ToSpamReference(it); card.onToHomePage = ToUserHomePageReference(it) } }, "user_card")
    // ---- Plugins and teams (PluginDialog, VoteDialog, TeamManagerDialog) ----
    fun showVoteDialog() = showPanel(VoteDialog.newInstance(presenter?.liveInfo?.liveId.orEmpty())
        .also { it.setOnVoteSuccess { presenter?.startPlugin(app.module.live.plugin.LivePluginState.VOTE_PLUGIN) } }, "vote")
    fun showMenuDialog() = showPanel(live.plugin.bgm.LiveBGMDialog.newInstance(), "bgm")
    /** The teams: the owner and managers open and close them; a listener joins one (or applies). */
    fun showTeamManager() {
        val p = presenter ?: return
        val vm = ViewModelProvider(this)[LiveTeamManagerViewModel::class.java]
        if (!vm.joinSuccess.hasObservers()) {
            vm.joinSuccess.observe(this) { it?.let { w -> p.onJoinTeamSuccess(w) } }
            vm.applyTeam.observe(this) { it?.let { t -> p.applyJoinTeam(t) } }
        }
        showPanel(TeamManagerDialog.newInstance(p.liveInfo.liveId.orEmpty(), p.isOwner() || p.isManager()), "team_manager")
    }
    // ---- The user card's actions (UserInfoDialog -> LiveGuestPresenter2) ----
    fun showKickDurationDialog(dialog: KickDurationDialog) = showPanel(dialog, "kick_duration")
    /** The room's menu (MoreMenuPopup): blocked words, background, minimise, red envelopes. */
    fun showMoreMenu(anchor: View) {
        val p = presenter ?: return
        MoreMenuPopup.create(this).setBanWorksClick { p.showBannedWords(false) }.setSettingClick { p.pickBackground() }
            .setNoticeClick { showPanel(EditNoticeDialog.newInstance(topic?.text?.toString()), "edit_notice") }
            .setMinimumClick { p.minimizeRoom() }.setRedEnvelopeClick { p.showRedEnvelope() }
            .setPluginClick { showPanel(PluginDialog.create(), "plugin") }
            .showAtAnchor(anchor, p.isOwner(), false)
    }
    /** A game (coach) room shows its players' button. */
    fun setGameRoom(isGameRoom: Boolean) { findViewById<View>(R.id.tv_live_lordanor_count)?.visibility = if (isGameRoom) View.VISIBLE else View.GONE }
    /** A coach room's players (LordanorListDialog): a portrait opens the user's card, taking an order orders, a skill its skill page. */
    fun showLordanorPlayers() {
        val p = presenter ?: return
        ServiceRegistry.lordanorService?.showLordanorResultDialog(this, p.liveInfo.liveId.orEmpty(), { showUserProfile(it) },
            { userId, skillId, from -> p.openSkillOrder(userId, skillId, from) },
            { userId, skillId -> ServiceRegistry.lordanorService?.openLordanorOrderByStatus(this, userId, skillId) })
    }
    /** The audience list (LiveGuestListDialog); the owner and managers may invite from it. A row opens the user card. */
    fun showGuestList() {
        val p = presenter ?: return
        showPanel(LiveGuestListDialog.newInstance(p.liveInfo.liveId.orEmpty(), p.isOwner() || p.isManager()) { showUserProfile(it) }, "guest_list")
    }
    /** A guest who asked for the mic: the owner answers in the request list. */
    fun handleGuestRequest(guestId: Int) = showLinkManageDialog()
    fun startSelfLink() = presenter?.applyLink() ?: Unit
    fun sendRoomNotice(name: String?) = sendChatMessage(getString(R.string.live_add_wheat, name.orEmpty()), 12, 0)
    var invitedGuestId = 0
    fun setPkStatus(userId: Int) { invitedGuestId = userId }
    fun sendMessage(name: String?, byManager: Boolean) = sendChatMessage(getString(R.string.live_invite_join, name.orEmpty()), 12, 0)
    fun sendLiveMessage(name: String?) = sendChatMessage(name.orEmpty() + " " + getString(R.string.live_has_banned), 12, 0)
    fun sendToPresenter(name: String?) = sendChatMessage(name.orEmpty() + " " + getString(R.string.live_has_unbanned), 12, 0)
    fun refreshLive() = presenter?.refreshOwnerInfo() ?: Unit
    /** The other PK room (its owner's card): switches to it. */
    fun joinPkMatch(liveId: String?, from: String, type: Int) { if (!liveId.isNullOrEmpty()) presenter?.switchRoom(liveId, from, type) }
    fun showUserManageDialog(user: LiveChatUser, seq: Int, type: Int, targetId: String?) = openUserCard(presenter?.liveInfo?.liveId, presenter?.liveInfo?.owner?.userId ?: 0, presenter?.liveInfo?.owner?.name, user.userId, presenter?.getCurrentUser()?.userId ?: 0, presenter?.getCurrentUser()?.name)
    /** The owner's blocked words (BanWordsDialog); tapping its input opens BanwordInputDialog, whose word is added here. */
    fun showMaskingWords(liveId: String?, words: ArrayList<String>) = showPanel(BanWordsDialog.newInstance(liveId, ArrayList(words)), "ban_words")
    fun reloadRoom() = showPanel(BanwordInputDialog.newInstance(), "ban_word_input")
    fun addBanword(word: String) = presenter?.addMaskingWord(word) ?: Unit
    fun onInputDialogDismissed(reopen: Boolean) { if (reopen) presenter?.showBannedWords(false) }
    fun onBanWordRemoved(word: String) { presenter?.getBannedNames()?.remove(word) }
    /** The owner manages the mic-link requests (RequestLinkDialog); others see the guests refreshed. */
    fun showLinkManageDialog() {
        val p = presenter ?: return
        if (p.isOwner()) showPanel(RequestLinkDialog.newInstance(p.liveInfo.liveId.orEmpty()) { showUserProfile(it) }, "link_manage") else p.refreshGuestView()
    }
    fun showWheatDialog() = showLinkManageDialog()
    fun showCancelApplyDialog() = presenter?.cancelApplyOnWheat() ?: Unit
    /** The owner moves a guest to one of the open teams. */
    fun showSwitchTeamDialog(guest: LiveGuestBrief, teams: ArrayList<LiveTeamList.Team>) {
        val names = teams.map { if (it.seq == 0) getString(R.string.live_team_manager_name_main) else getString(R.string.live_team_manager_name, it.seq.toString()) }
        androidx.appcompat.app.AlertDialog.Builder(this).setItems(names.toTypedArray()) { _, i ->
            presenter?.moveUserToTeam(LiveChatUser(userId = guest.userId, name = guest.name), guest.seq ?: 0, teams[i].seq, teams[i].teamId.orEmpty())
        }.show()
    }
    /** The owner's PK panel (PkInviteDialog): invite (page 0) or the invitations got (page 1). */
    fun showPkInvite(liveId: String?) = showPanel(PkInviteDialog.newInstance(0), "pk_invite")
    fun showPkInviteDialog() = showPanel(PkInviteDialog.newInstance(1), "pk_invite")
    fun showPkInvite(name: String?, type: Int) = showToast(getString(R.string.live_pk_invite_sent, name.orEmpty()))
    fun isPkInProgress() = presenter?.isPkActive() == true
    fun onPkResult(result: Int) = showLocalMessage(getString(if (result > 0) R.string.live_pk_won else if (result < 0) R.string.live_pk_lost else R.string.live_pk_tie), 12, 0, true)
    fun setPkMode(userId: Int, liveId: String) = presenter?.updatePkLink(userId, true, true, liveId) ?: Unit
    /** Records a clip of the room (RecordDialog). */
    fun showPkRecord(liveId: String?) { presenter?.let { showPanel(RecordDialog.newInstance(liveId, it.isOwner(), it.liveInfo.owner?.name, it.liveInfo.owner?.avatar), "record") } }
    /** The PK bar (PkFragment) over the room while a PK runs. */
    fun showPkFragment(start: LivePKStart) {
        showPkLayout()
        closeTag("pk_invite")
        closeTag("invite_friends")
        supportFragmentManager.beginTransaction().replace(R.id.fl_live_pk, PkFragment.newInstance(start, null, presenter?.liveInfo?.liveId), "pk").commitAllowingStateLoss()
        shownTags.add("pk")
    }
    fun showPkLayout() { findViewById<View>(R.id.fl_live_pk)?.visibility = View.VISIBLE }
    fun hidePkLayout() { findViewById<View>(R.id.fl_live_pk)?.visibility = View.GONE; closeTag("pk") }
    /** The room's web pages (billboards, notices) in GuestBillboardDialog, whose page talks to the room through LiveJsBridge. */
    fun openWebPage(url: String?, liveId: String?) { if (!url.isNullOrEmpty()) showPanel(GuestBillboardDialog.newInstance(url, liveId), "web") }
    fun openPromotion(url: String?, liveId: String?) = openWebPage(url, liveId)
    fun showShareDialog(liveId: String?, isOwner: Boolean, name: String?, avatar: String?) { presenter?.let { live.dialog.LiveShareDialog.create(it).show(supportFragmentManager, "share") } }
    /** Invites friends to the room (LiveShareFriendDialog). */
    fun showInviteDialog(liveId: String?, isOwner: Boolean, name: String?, avatar: String?) {
        ViewModelProvider(this)[live.share.LiveShareFriendViewModel::class.java].liveInfo.value = presenter?.liveInfo
        showPanel(live.share.LiveShareFriendDialog.newInstance(presenter?.shareUrl + liveId.orEmpty()), "share_friends")
    }
    /** Shares the envelope into chats (RedEnvelopShareActivity: friends and chat rooms). */
    fun showRedEnvelopeShare(json: String) = startActivity(Intent(this, me.zennerel.im.activity.RedEnvelopShareActivity::class.java).putExtra("shareContent", json))
    /** The room's QR code: its share link. */
    fun showLiveQrCode(liveId: String?, gender: Int) {
        val size = 240
        val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(presenter?.shareUrl + liveId.orEmpty(), com.google.zxing.BarcodeFormat.QR_CODE, size, size)
        val bitmap = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.RGB_565)
        for (x in 0 until size) for (y in 0 until size) bitmap.setPixel(x, y, if (matrix[x, y]) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
        androidx.appcompat.app.AlertDialog.Builder(this).setView(ImageView(this).apply { setImageBitmap(bitmap) }).show()
    }

    /** Leaves the screen once the presenter has left the room; the room's service is let go, as onDestroy lets it go. */
    fun exit() {
        presenter?.unbindRoomService()
        presenter = null
    }
}
