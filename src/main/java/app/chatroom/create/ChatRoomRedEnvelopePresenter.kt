/*
 * Drives the screen for sending a red envelope to a chat room. It reads the room from the
 * launching intent, loads the available envelope styles, lets the user pick a style and an icon,
 * and sends the envelope. initData must run first, because it creates the icon adapter and the
 * room that loadRedEnvelopeStyles and sendRedEnvelope use. packetList holds the loaded styles and
 * selectedPacketPosition indexes into it; openStyleList and onActivityResult change that index and
 * the adapter's icons. A successful send posts the new balance, stores it, and returns the
 * envelope to the caller as the activity result.
 */
package app.chatroom.create

import android.app.Activity
import android.content.Intent
import app.cache.base.BasePresenter
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import app.db.RoomDBRepository
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.rx.RxBus
import app.rx.RxTransformers
import im.adapter.ChatRedEnvelopeAdapter
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.common.activity.WalletActivity
import me.zennerel.im.R
import me.zennerel.im.activity.ChatRoomRedEnvelopeActivity
import me.zennerel.model.data.im.ChatRoomInfo
import me.zennerel.model.data.im.RedEnvelope
import me.zennerel.model.data.im.RedEnvelopeStyleList
import me.zennerel.model.data.im.SendRedEnvelopeResult
import me.zennerel.model.event.ChargeEvent
import me.zennerel.model.exception.PwError

class ChatRoomRedEnvelopePresenter(activity: ChatRoomRedEnvelopeActivity) : BasePresenter<ChatRoomRedEnvelopeActivity>(activity) {
    var roomInfo: ChatRoomInfo? = null

    /**
     * Styles in the order the server lists them. This class only appends to the list, and the list
     * is also sent whole to the style list screen.
     */
    private val packetList = ArrayList<RedEnvelope>()
    /**
     * Ties onActivityResult to the style list screen that openStyleList starts.
     */
    private val envelopeRequestCode = 1000
    private var iconAdapter: ChatRedEnvelopeAdapter? = null
    /**
     * Index into packetList. It stays 0, the first loaded style, until the style list returns a
     * different one.
     */
    private var selectedPacketPosition: Int = 0

    fun loadRedEnvelopeStyles() {
        ApiRepository.fetchRedEnvelopeStyles()
                .subscribe(object : ToastErrorObserver<RedEnvelopeStyleList>() {
                    override fun onSubscribe(d: Disposable) {
                        this@ChatRoomRedEnvelopePresenter.disposables.add(d)
                        view?.showAnimLoading(false)
                    }

                    override fun onNext(redStyleList: RedEnvelopeStyleList) {
                        view?.dismissLoading()
                        // A null iconGroups adds nothing. The first style's description and icons
                        // are shown by default, which matches selectedPacketPosition 0.
                        redStyleList.iconGroups?.let { packetList.addAll(it) }
                        if (packetList.isNotEmpty()) {
                            val envelope = packetList[0]
                            view?.showEnvelopeDesc(envelope.desc)
                            iconAdapter?.setIcons(envelope.icons)
                        }
                    }

                    override fun onApiError(error: PwError) {
                        view?.dismissLoading()
                        view?.showLoadFailed()
                    }
                })
    }

    fun initData() {
        // If no room parcelable is stored under "roomModel", the screen finishes and no styles are
        // loaded.
        roomInfo = view?.intent?.getParcelableExtra("roomModel")
        if (null == roomInfo) {
            view?.finish()
        } else {
            view?.let {
                iconAdapter = ChatRedEnvelopeAdapter(it)
                it.setupRecyclerView(iconAdapter)
                it.showMemberCount(roomInfo?.memberTotal ?: 0)
            }
            loadRedEnvelopeStyles()
        }
    }

    fun openWallet() {
        view?.let {
            val intent = Intent(it, WalletActivity::class.java)
            it.startActivity(intent)
        }
    }

    fun sendRedEnvelope(type: Int, amount: Int, message: String) {
        // Stops a send that comes before the styles load, or whose style index lies past the list.
        if (packetList.isEmpty() || selectedPacketPosition >= packetList.size) {
            view?.showToastResource(R.string.im_red_envelope_send_fail)
            return
        }
        // A copy carries the message and icon, so the style list keeps each style's own label.
        val envelope = packetList[selectedPacketPosition].copy()
        // The adapter's selected index picks the icon URL. A null, empty or too-short icon list
        // gives an empty icon; for example, 3 icons with index 3 give an empty one.
        val icon = iconAdapter?.getSelectedIndex() ?: 0
        val selectedIcon = envelope.icons?.run {
            if (this.isEmpty()) {
                return@run ""
            }
            val desIcon = if (icon < this.size.intOrDefault()) {
                this[icon]
            } else {
                return@run ""
            }
            desIcon.stringOrDefault()
        } ?: ""

        // These fields, plus rpId, are what the caller receives in the result intent.
        envelope.selectedIcon = selectedIcon
        envelope.desc = message

        // Nothing is sent, and no feedback is shown, when roomInfo or its roomId is null.
        roomInfo?.roomId?.let { roomId ->
            ApiRepository.sendGroupRedEnvelope(roomId = roomId, type = type, money = amount, msg = message, iconUrl = selectedIcon)
                    .compose(RxTransformers.getSchedulerTransformer())
                    .subscribe(object : ApiErrorObserver<SendRedEnvelopeResult>() {
                        override fun onSubscribe(d: Disposable) {
                            //no op
                        }

                        override fun onNext(result: SendRedEnvelopeResult) {
                            // The new balance is broadcast as a ChargeEvent and saved to the room
                            // database before the envelope, now carrying the server's rpId, is
                            // returned under "redEnvelope".
                            RxBus.getDefault().post(ChargeEvent(result.balance))
                            envelope.rpId = result.rpId
                            RoomDBRepository.updateUserBalance(balance = result.balance)
                            view?.dismissLoading()
                            val intent = Intent()
                            intent.putExtra("redEnvelope", envelope)
                            view?.setResult(Activity.RESULT_OK, intent)
                            view?.finish()
                        }

                        override fun onApiError(error: PwError) {
                            view?.dismissLoading()
                            // Error code 40003 shows the dedicated out-of-bounds view; any other
                            // code toasts the server's message.
                            if (error.code != 40003) {
                                view?.toast(error.msg)
                            } else {
                                view?.showMoneyOutOfBounds()
                            }
                        }
                    })
        }
    }

    /** The style list screen, with the loaded styles; its pick comes back to onActivityResult. */
    fun openStyleList() {
        if (packetList.isEmpty()) return
        view?.let {
            val intent = Intent(it, me.zennerel.im.activity.RedEnvelopeStyleListActivity::class.java)
            intent.putParcelableArrayListExtra(me.zennerel.im.activity.RedEnvelopeStyleListActivity.KEY_ENVELOPE_ICONS, packetList)
            it.startActivityForResult(intent, envelopeRequestCode)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // A result is applied only when it is RESULT_OK for envelopeRequestCode, both positions
        // are present (-1 marks a missing one), and the style position lies inside packetList.
        if (resultCode == Activity.RESULT_OK && requestCode == envelopeRequestCode) {
            if (intent == null) {
                return
            }

            // 获取红包样式
            val envelopePosition = intent.getIntExtra("selectedEnvelopePosition", -1)
            val iconPosition = intent.getIntExtra("selectedIconPosition", -1)

            // The icon position is checked only for being non-negative. If it is past the icon
            // list, sendRedEnvelope falls back to an empty icon.
            if (envelopePosition < 0 || iconPosition < 0 || packetList.size <= envelopePosition) {
                return
            }

            // Switching styles replaces the icons on show and restores the picked icon, and
            // sendRedEnvelope later reads both from this state.
            selectedPacketPosition = envelopePosition
            val envelope = packetList[envelopePosition]
            iconAdapter?.setIcons(envelope.icons)
            iconAdapter?.setSelectedIndex(iconPosition)
            view?.showEnvelopeDesc(envelope.desc)
        }
    }
}
