/*
 * Drives the gift panel of a live room: a tap reaches selectGift, which marks the gift as selected
 * and restarts a countdown, and also flows through an Rx stream that merges rapid taps on one gift
 * into a combo and sends each tap to the API. Successful responses raise a per-combo count in
 * comboCounts, queue one JSON gift message per receiver, and the handler drains that queue to the
 * activity. When a combo's selection ends, showComboHit posts a summary chat line per receiver, or
 * the combo is parked in pendingComboIds until its first successful response arrives.
 * selectedIndex, comboInterval, comboCounts, pendingComboIds and selectedGuests are shared by both
 * paths. setupView must run after construction for taps to be sent at all.
 */
package app.live.presenter

import app.ui.util.dialogBuilder
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import com.google.gson.Gson
import com.google.gson.JsonParseException
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.activity.WalletActivity
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.model.GiftParams
import me.zennerel.live.model.GiftUnit
import me.zennerel.model.data.gift.Gift
import me.zennerel.model.data.gift.GiftCombo
import me.zennerel.model.data.gift.GiftMode
import me.zennerel.model.data.gift.GiftStyle
import me.zennerel.model.data.gift.GiftTabType
import me.zennerel.model.data.gift.SendGiftResult
import me.zennerel.model.data.live.LiveGuest
import me.zennerel.model.event.ChargeEvent
import me.zennerel.model.exception.PwError
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import app.cache.base.BasePresenter
import live.dialog.GiftListFragment
import live.adapter.GiftAdapter
import app.ui.util.createDeleteDialog
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.stringOrDefault
import app.rx.EventBus
import app.rx.RxTransformers
import app.match.type.SensorsTracker
import app.callstate.UserSession
import app.db.RoomDBRepository
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver

class LiveGiftPresenter(view: GiftListFragment, private val tabType: Int, private val giftParams: GiftParams) : BasePresenter<GiftListFragment>(view) {
    companion object {
        /**
         * Combo windows in milliseconds. They are mutable, so they act as shared settings for
         * every presenter.
         */
        var STATIC_DURATION = 5000L
        var DYNAMIC_DURATION = 10000L
        var FULL_SCREEN_DURATION = 20999L
    }

    var liveId: Long = 0
    /**
     * Adapter position of the gift whose combo countdown is running, or -1 when none is selected.
     */
    private var selectedIndex: Int = -1

    /**
     * Maximum gap in milliseconds between two taps for them to count as one combo. The same value
     * sets the length of the countdown in startComboTimer.
     */
    private var comboInterval = STATIC_DURATION
    /**
     * Every started timer is kept here so that cancelTimers can stop all of them before a new
     * countdown begins.
     */
    private val timers: ArrayList<CountDownTimer> by lazy(LazyThreadSafetyMode.NONE) {
        ArrayList<CountDownTimer>(10)
    }
    /**
     * Maps a comboId to the number of sends the server has accepted for it. showComboHit removes
     * the entry, so each combo is summarized once.
     */
    private val comboCounts = HashMap<String, Int>(16)
    /**
     * ComboIds whose selection ended before any successful response arrived. onNext shows their
     * summary as soon as a response comes in.
     */
    private val pendingComboIds = ArrayList<String>(16)
    /**
     * Serialized gift messages waiting to be passed to the activity one at a time.
     */
    private val messageQueue = LinkedList<String>()

    /**
     * Receivers with at least one successful send since the last summary. showComboHit posts one
     * line per receiver here and then empties the list.
     */
    private val selectedGuests = arrayListOf<LiveGuest>()

    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Message 1 drains one queued message, then reschedules itself every 800 ms while
            // messages remain.
            when (msg.what) {
                1 -> {
                    pollLiveMessage()
                    if (messageQueue.size > 0) {
                        sendEmptyMessageDelayed(1, 800)
                    } else {
                        removeMessages(1)
                    }
                }
            }
        }
    }

    var adapter: GiftAdapter? = null

    init {
        // Requests the gift list from the activity presenter now, and again after every
        // ChargeEvent.
        showLoadingToast()
        disposables.add(EventBus.instance().toObservable(ChargeEvent::class.java)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.rxjava3.functions.Consumer<ChargeEvent> {
                    showLoadingToast()
                }))

        // The adapter needs a context. Without one, the presenter cannot build its list.
        if (null != view.context) {
            adapter = GiftAdapter(view.context!!, this) { gift, pos ->
                selectGift(gift, pos)
            }
        } else {
            throwNullView()
        }

    }

    fun setupView() {
        view?.setupUI(adapter)
        // The combo stream subscribes to the adapter, so this call must come after the adapter
        // exists.
        subscribeComboClicks()
    }

    /**
     * 清除选中礼物的计时状态
     */
    fun clearSelectedTiming() {
        // Clears the timing mark without posting a combo summary. The API error paths use it so
        // that a failed send is not announced.
        if (selectedIndex < 0) return

        val oldGift = adapter?.gifts?.get(selectedIndex)
        oldGift?.timing = false
        adapter?.notifyDataSetChanged()
        selectedIndex = -1
    }

    /**
     * 结束礼物计时
     */
    private fun endSelectedCombo() {
        if (selectedIndex < 0) return
        val gift = adapter?.gifts?.get(selectedIndex)

        gift?.timing = false
        adapter?.notifyItemChanged(selectedIndex)

        // If the server has already counted this combo, the summary goes out now. Otherwise the
        // comboId is parked so that onNext can post the summary once a response arrives.
        if (gift != null) {
            if (comboCounts.containsKey(gift.comboId)) {
                val comboTotal = comboCounts[gift.comboId] ?: return

                showComboHit(gift.comboId, comboTotal, gift.name)
            } else {
                pendingComboIds.add(gift.comboId ?: return)
            }
        }

        selectedIndex = -1
    }

    /**
     * 轮询直播消息
     */
    private fun pollLiveMessage() {
        val activity = view?.activity

        // Each call passes at most one message, so chat lines leave the queue at the handler's
        // pace.
        if (messageQueue.size > 0 && activity is LiveActivity) {
            activity.sendLinkMessage(messageQueue.poll())
        }
    }

    private fun openGiftPanel() {
        (view?.activity as? LiveActivity)?.openLiveAction()
    }

    private fun closeGiftPanel() {
        (view?.activity as? LiveActivity)?.closeLiveAction()
    }

    private fun openWallet() {
        val activity = view?.activity

        if (activity is LiveActivity) {
            activity.presenter?.runWithFloatWindow {
                activity.startActivity(Intent(activity, WalletActivity::class.java))
            }
        }
    }

    private fun subscribeComboClicks() {
        // 合并计时间隔内对同一礼物的连续点击
        val d = io.reactivex.rxjava3.core.Observable.create(adapter ?: return).timestamp()
                .scan(object : io.reactivex.rxjava3.functions.BiFunction<io.reactivex.rxjava3.schedulers.Timed<Gift>, io.reactivex.rxjava3.schedulers.Timed<Gift>, io.reactivex.rxjava3.schedulers.Timed<Gift>> {
                    override fun apply(lastOne: io.reactivex.rxjava3.schedulers.Timed<Gift>, thisOne: io.reactivex.rxjava3.schedulers.Timed<Gift>) = when {
                        // A tap starts a new combo when it comes later than comboInterval after
                        // the last one, is for another gift, or the gift's tick is 0. Example:
                        // same gift, taps at 0 ms and 3000 ms, interval 5000 ms, tick nonzero: the
                        // tap joins the previous combo.
                        thisOne.time() - lastOne.time() > comboInterval ||
                                thisOne.value().giftId != lastOne.value().giftId ||
                                thisOne.value().tick == 0L  ->
                        // 没有点过，或点击礼物Id不同，生成新ID
                                io.reactivex.rxjava3.schedulers.Timed(thisOne.value().also {
                                    it.comboTotal = 1
                                    it.comboId = generateComboId()
                                }, thisOne.time(), TimeUnit.MILLISECONDS)

                        else -> io.reactivex.rxjava3.schedulers.Timed(lastOne.value().also { it.comboTotal++ }, thisOne.time(), TimeUnit.MILLISECONDS)
                    }


                })
                .map(GiftComboMapper)
                .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .subscribe(io.reactivex.rxjava3.functions.Consumer<Gift> {
                    // Ad gifts open content in selectGift and are never sent.
                    if (it.mode == GiftMode.ADS.ordinal) return@Consumer

                    if (it.comboId.isNullOrEmpty()) {
                        it.comboId = generateComboId()
                    }
                    sendGift(it, it.comboId.stringOrDefault(), it.comboTotal)
                }, ComboErrorLogger)

        // Held in disposables so that stopCombo ends the stream.
        disposables.add(d)
    }

    private fun joinLive() {
        (view?.activity as? LiveActivity)?.presenter?.fetchBalance()
    }

    private fun showLoadingToast() {
        (view?.activity as? LiveActivity)?.presenter?.loadGiftList()
    }

    private fun applyStyleInterval(gift: Gift) {
        // Sets the window used when a gift is first selected, chosen only by its style.
        comboInterval = when (gift.style) {
            GiftStyle.STATIC.ordinal -> STATIC_DURATION
            GiftStyle.DYNAMIC.ordinal -> DYNAMIC_DURATION
            GiftStyle.FULL_SCREEN.ordinal -> FULL_SCREEN_DURATION

            else -> STATIC_DURATION
        }
    }

    private fun applyDynamicInterval(gift: Gift) {
        // Example: comboTotal 3 gives 10000 ms, and comboTotal 6 gives 8000 ms.
        comboInterval = when (gift.comboTotal) {
            in 0..5 -> DYNAMIC_DURATION

            else -> DYNAMIC_DURATION - 2000
        }
    }

    private fun applyFullScreenInterval(gift: Gift) {
        // Example: comboTotal 6 gives a window 5000 ms shorter than FULL_SCREEN_DURATION.
        comboInterval = when (gift.comboTotal) {
            in 0..5 -> FULL_SCREEN_DURATION

            else -> FULL_SCREEN_DURATION - 5000
        }
    }

    private fun applyComboCountInterval(gift: Gift) {
        // The window shrinks as the combo grows. Example: comboTotal 4 gives 5000 - 2000 = 3000
        // ms, and comboTotal 10 or more gives 900 ms.
        comboInterval = when (gift.comboTotal) {
            0, 1 -> STATIC_DURATION
            in 2..3 -> STATIC_DURATION - 1000
            in 4..5 -> STATIC_DURATION - 2000
            in 6..7 -> STATIC_DURATION - 3000
            in 8..9 -> STATIC_DURATION - 4000

            else -> 900L
        }
    }

    /**
     * 根据点击次数调整点击间隔
     */
    private fun applyIntervalByStyle(gift: Gift) {
        // Runs on repeated taps of the already selected gift, so the window then depends on the
        // tap count.
        when (gift.style) {
            GiftStyle.STATIC.ordinal -> applyComboCountInterval(gift)
            GiftStyle.DYNAMIC.ordinal -> applyDynamicInterval(gift)
            GiftStyle.FULL_SCREEN.ordinal -> applyFullScreenInterval(gift)

            else -> applyComboCountInterval(gift)
        }
    }

    private fun showInsufficientBalanceDialog() {
        // If the view is gone, throwNullView runs instead of the dialog. Cancel hides the gift
        // panel, and the positive button opens the wallet.
        view?.run {
            context?.let { dialogBuilder(it) }?.apply {
                setMessage(R.string.live_insufficient_balance)
                setNegativeButton(R.string.cancel) { _, _ ->
                    val activity = this@LiveGiftPresenter.view?.activity

                    if (activity is LiveActivity) {
                        activity.hideGifts()
                    }
                }
                setPositiveButton(R.string.live_to_recharge) { _, _ ->
                    openWallet()
                }
                // The dialog cannot be dismissed without choosing one of the two buttons.
                setCancelable(false)
            }?.create()?.apply {
                disableAssistAndAutoFill()
            }?.let {
                it.show()
            }
        } ?: throwNullView()
    }

    /**
     * A new id for each combo, made from the sender id and the current time in milliseconds.
     */
    private fun generateComboId() = "${giftParams.userId}-${System.currentTimeMillis()}"

    fun cancelTimers() {
        timers.forEach {
            it.cancel()
        }
    }

    /**
     * 生成组合键 即 接收者id-连击id
     */
    private fun comboKey(userId: Int, comboId: String?) = "$userId-$comboId"

    private fun startComboTimer() {
        // Only one countdown runs at a time. Each accepted tap restarts it.
        cancelTimers()

        // The timer ticks 100 times over the window. Example: 5000 ms gives a 50 ms tick, while
        // 900 ms falls back to 100 ms.
        val interval = if (comboInterval > 1000) comboInterval / 100 else 100L
        val ct = PresenterCountdownTimer(this,comboInterval, interval).apply { start() }
        timers.add(ct)
    }

    fun resetSelectedGift() {
        if (selectedIndex < 0) return

        val oldGift = adapter?.gifts?.get(selectedIndex)

        oldGift?.timing = false
        adapter?.notifyDataSetChanged()

        // Unlike endSelectedCombo, this never parks the combo in pendingComboIds. Without a
        // counted send, no summary is posted.
        if (oldGift != null && comboCounts.containsKey(oldGift.comboId)) {
            val comboTotal = comboCounts[oldGift.comboId] ?: return

            showComboHit(oldGift.comboId, comboTotal, oldGift.name)
        }

        selectedIndex = -1
    }

    fun stopCombo() {
        // Disposes the presenter's subscriptions, including the combo stream and the ChargeEvent
        // listener, and stops the message drain. Queued messages stay in the queue.
        clearDisposables()
        cancelTimers()

        handler.removeMessages(1)

        if (selectedIndex < 0) return

        // selectedIndex is left unchanged here.
        val gift = adapter?.getItem(selectedIndex) ?: return

        if (comboCounts.containsKey(gift.comboId)) {
            val comboTotal = comboCounts[gift.comboId] ?: return

            showComboHit(gift.comboId, comboTotal, gift.name)
        }
    }

    fun updateGiftList(gifts: List<Gift>?) {
        // The combo is ended before replacement because selectedIndex points into the old list. A
        // null or empty list keeps the current gifts.
        cancelTimers()
        endSelectedCombo()

        if (!gifts.isNullOrEmpty()) {
            adapter?.replaceGifts(gifts)
        }
    }

    fun openLink(url: String?) {
        if (url.isNullOrEmpty()) return

        val uri = Uri.parse(url)
        // The new-task flag lets the viewer open outside this task. The activity starts inside the
        // presenter's runWithFloatWindow.
        val intent = Intent(Intent.ACTION_VIEW, uri).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        val activity = view?.activity

        if (activity is LiveActivity) {
            activity.presenter?.runWithFloatWindow {
                view?.startActivity(intent)
            }
        }
    }

    fun pushGiftCombo(data: String?) {
        val combo = try {
            // On malformed JSON the combo is dropped silently.
            Gson().fromJson(data, GiftCombo::class.java)
        } catch (e: JsonParseException) {
            return
        }

        // Marks the receiver as owner when its id matches the room owner, before the activity
        // plays the animation.
        combo.receiver?.isOwner = combo.receiver?.userId == giftParams.ownerId

        val activity = view?.activity

        if (activity is LiveActivity) {
            activity.playGiftAnimation(combo)
        }
    }

    private fun sendGift(it: Gift, comboId: String, comboTotal: Int) {
        val guests = (view?.activity as? LiveActivity)?.getGuestList()
        val info = (view?.activity as? LiveActivity)?.getLiveInfo()

        // With no guests, no request is made and no tracking runs.
        if (guests.isNullOrEmpty()) return

        val uids = JSONArray()

        guests.forEach {
            uids.put(it.userId)
        }

        (if (tabType == GiftTabType.PK_OWNER.value || tabType == GiftTabType.PK_OTHER.value) {
            ApiRepository.sendGiftToUser(it.giftId, uids, giftParams.roomId)
        } else {
            ApiRepository.sendGift(it.giftId, uids, giftParams.roomId)
        })
                .compose(RxTransformers.getSchedulerTransformer())
                .subscribe(object : ApiErrorObserver<SendGiftResult>() {
                    override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                        // 用于在观察者中注销请求
                        disposables.add(d)
                    }

                    override fun onNext(result: SendGiftResult) {
                        ((view?.activity as? LiveActivity))?.apply {
                            // The first accepted response takes the tap's comboTotal. Later
                            // responses add 1 to the stored count. Example: taps counted 1, then
                            // 2, then 3.
                            val count = comboCounts[comboId]?.plus(1) ?: comboTotal

                            comboCounts[comboId] = count

                            // Each guest is checked in order against offLink, banGift, then
                            // success. A guest in none of them gets no message.
                            guests.forEach { guest ->
                                when {
                                    result.offLink?.contains(guest.userId) == true ->
                                        sendChatMessage("${guest.name}${view?.getString(R.string.live_not_give_till_bring_wheat)}", 12, 0, true)

                                    result.banGift?.contains(guest.userId) == true ->
                                        sendChatMessage("${guest.name}${view?.getString(R.string.live_not_give_till_reject)}", 12, 0, true)

//                            赠送成功
                                    result.success?.contains(guest.userId) == true -> {

//                            保存本次送礼的对象 用于组装"X赠与XX送礼物名x连击数"
                                        if (!selectedGuests.contains(guest)) {
                                            selectedGuests.add(guest)
                                        }

                                        enqueueGiftMessage(it, result.orderId.stringOrDefault(), comboKey(guest.userId, comboId), count, guest.userId, guest.name.stringOrDefault())
                                    }
                                }

                            }

                            // The combo ended before this response arrived, so its summary is
                            // posted now with the updated count.
                            if (pendingComboIds.contains(comboId)) {
                                showComboHit(comboId, count, it.name)
                            }

                            RoomDBRepository.updateUserBalance(balance = result.balance)

                            this@LiveGiftPresenter.joinLive()

                            // -1 means no new amount. Otherwise the gift's remaining amount is
                            // updated and its cell redrawn.
                            if (result.amount != -1) {
                                it.amount = result.amount
                                this@LiveGiftPresenter.adapter?.notifyItemChanged(it.position)
                            }
                        }
                    }

                    override fun onApiError(PwError: PwError) {
                        // Removes the failed tap from the combo count, never going below 0.
                        if (it.comboTotal > 0) {
                            it.comboTotal--
                        }

                        // Every error clears the timing mark and stops the countdown. The code
                        // chooses the follow-up: a balance dialog, closing or opening the gift
                        // panel, or a message.
                        when (PwError.code) {
                            40003 -> {
                                clearSelectedTiming()
                                cancelTimers()
                                showInsufficientBalanceDialog()
                            }
                            40004 -> {
                                clearSelectedTiming()
                                cancelTimers()
                                closeGiftPanel()
                            }
                            40302 -> {
                                clearSelectedTiming()
                                cancelTimers()
                                openGiftPanel()
                            }
                            else -> {clearSelectedTiming()
                                cancelTimers()
                                view?.showMessage(PwError.msg)
                            }

                        }
                    }

                    // Shown when the error carries no message of its own.
                    override val defaultErrorMessage: String get() = view?.getString(R.string.live_send_fail).stringOrDefault()
                })

        // Runs right after the request is started, not after it succeeds.
        SensorsTracker.trackLiveGiftClient(giftParams.userId, info ?: return, it.price, it.giftId)
    }

    /**
     * Builds a type-11 chat payload describing sender, receiver, gift and the running combo count.
     */
    private fun enqueueGiftMessage(it: Gift, orderId: String, comboId: String, count: Int, receiverId: Int, receiverName: String) {
        val jo = JSONObject().apply {
            put("msgType", 11)
            put("orderId", orderId)
            put("comboId", comboId)
            put("comboTotal", count)

            put("sender", JSONObject().apply {
                put("userId", giftParams.userId)
                put("name", giftParams.name)
                put("avatar", giftParams.avatar)
            })
            put("receiver", JSONObject().apply {
                put("userId", receiverId)
                put("name", receiverName)
            })
            put("gift", JSONObject().apply {
                put("giftId", it.giftId)
                put("name", it.name)
                put("imageUrl", it.imageUrl)
                put("borderUrl", it.borderUrl)
                put("style", it.style)
                put("mode", it.mode)
            })
        }

        // Only the first message of a burst schedules the drain. The handler keeps rescheduling
        // itself while the queue is not empty.
        if (messageQueue.size == 0) {
            handler.sendEmptyMessageDelayed(1, 500)
        }

        messageQueue.add(jo.toString())

        // The same payload also plays the gift animation locally at once, without waiting for the
        // queued chat message.
        pushGiftCombo(jo.toString())
    }

    /**
     * @param comboId  String
     * 动态添加礼物名后面x号的连击数
     */
    private fun showComboHit(comboId: String?, comboTotal: Int, giftName: String?) {
        // Removing the combo from both collections makes the summary a one-time event, even if no
        // chat line can be sent.
        if (comboId.isNullOrEmpty()) return

        pendingComboIds.remove(comboId)
        comboCounts.remove(comboId)

        // The count suffix is added only for combos of 2 or more, for example "3" plus the combo
        // label.
        val doubleHit = if (comboTotal > 1) {
            "$comboTotal${view?.getString(R.string.live_double_hit)}"
        } else ""

        val activity = view?.activity

        // The guest list is cleared only when the lines are actually sent.
        if (activity is LiveActivity && selectedGuests.size > 0) {

            selectedGuests.forEach {
                activity.sendChatMessage(view?.getString(R.string.live_give_as_a_present, UserSession.currentName, it.name, giftName, doubleHit).stringOrDefault(), 12, 0)
            }

            selectedGuests.clear()
        }
    }

    private fun openWebPage(url: String?) {
        if (url.isNullOrEmpty()) return

        val activity = view?.activity

        if (activity is LiveActivity) {
            // Starts an in-app web view with the url as the "url" extra, inside
            // runWithFloatWindow.
            activity.presenter?.runWithFloatWindow {
                val context = view?.context

                if (null != context) {
                    val intent = Intent(context, WebViewActivity::class.java)

                    intent.putExtra("url", url)
                    context.startActivity(intent)
                }
            }
        }
    }


    /**
     * @param gift: gift
     * @param pos: Int
     * 选中礼物，开始或结束计时
     */
    private fun selectGift(gift: Gift, pos: Int) {
        // A gift limited by amount with none left ends any running combo and starts no countdown.
        // A share-mode gift also resets the activity.
        if (gift.unit.isNotEmpty() && gift.unit[0] == GiftUnit.AMOUNT.ordinal.toString() && gift.amount == 0) {
            cancelTimers()

            endSelectedCombo()

            if (gift.mode == GiftMode.SHARE.ordinal) {
                val activity = view?.activity

                if (activity is LiveActivity) {
                    activity.onReset()
                }
            }

            return
        }

        // Ad gifts run an action instead of a combo: 1 opens an in-app page, 2 opens an external
        // link, and any other value shows a system notice.
        if (gift.mode == GiftMode.ADS.ordinal) {
            cancelTimers()

            endSelectedCombo()

            when (gift.actionType) {
                1 -> openWebPage(gift.linkUrl)
                2 -> openLink(gift.linkUrl)

                else -> {
                    val activity = view?.activity

                    if (activity is LiveActivity) {
                        activity.showSystemNotice(gift.linkUrl, giftParams.roomId)
                    }
                }
            }

            return
        }

        // -1 starts a fresh selection. The same position is a repeat tap, which re-tunes the
        // window by tap count. Any other position closes the old combo, posting or parking its
        // summary, and then selects the new gift.
        when (selectedIndex) {
            -1 -> {
                gift.timing = true
                selectedIndex = pos
                adapter?.notifyItemChanged(selectedIndex)

                applyStyleInterval(gift)
            }
            pos -> applyIntervalByStyle(gift)
            else -> {
                val oldGift = adapter?.getItem(selectedIndex) ?: return

                if (oldGift.timing == true) {
                    if (comboCounts.containsKey(oldGift.comboId)) {
                        val comboTotal = comboCounts[oldGift.comboId] ?: return

                        showComboHit(oldGift.comboId, comboTotal, oldGift.name)
                    } else {
                        pendingComboIds.add(oldGift.comboId ?: return)
                    }
                }

                adapter?.clearTiming(selectedIndex)
                adapter?.notifyItemChanged(selectedIndex)

                gift.timing = true
                selectedIndex = pos
                adapter?.notifyItemChanged(selectedIndex)

                applyStyleInterval(gift)
            }
        }

        // Every accepted tap, new or repeated, restarts the countdown.
        startComboTimer()
    }

    fun updateTick(millis: Long) {
        // Updates the selected gift's countdown display only when selectedIndex is a valid
        // position.
        if ((adapter?.gifts?.size ?: 0) > selectedIndex && selectedIndex >= 0) {
            val gift = adapter?.gifts?.get(selectedIndex)

            var hundredths = (millis % 1000).div(10)

            if (hundredths < 10) hundredths *= 10

            // Whole seconds are always shown. The fractional part is shown only under 10 s.
            // Example: 3456 gives "3" and ".45", and 12000 gives "12" with no fraction.
            gift?.tickSeconds = "${millis.div(1000)}"
            if (millis.div(1000) < 10) {
                gift?.tickMillisSeconds = ".${hundredths}"
            } else {
                gift?.tickMillisSeconds = ""
            }

            // The raw remaining time is stored too. A tick of 0 makes the next tap start a new
            // combo in the scan.
            gift?.tick = millis

            adapter?.notifyItemChanged(selectedIndex)
        }

    }

}
