/*
 * Runs a one-to-one chat settings screen. It reads the contact from the launching intent, shows
 * its avatar, name and note, then asks the server for the free-call and block states. Each user
 * action (free call, block, unblock, delete, note edit, clear history) sends an ApiRepository
 * request or a local IM change, adds its Disposable to disposables, and on success updates local
 * storage, posts EventBus events and often sets a result and finishes. loadUser must run first
 * because the other methods read user, and most of them return early while it is null.
 * clearHistory is shared state that every result intent reports.
 */
package app.chatroom.create

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.cache.base.BasePresenter
import app.callstate.Core
import app.callstate.UserSession
import app.db.RoomDBRepository
import app.feed.launch.DetailLauncher
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.im.TimManager
import app.rx.EventBus
import app.rx.RxTransformers
import app.ui.util.stringOrDefault
import com.google.gson.JsonObject
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.common.activity.SpamActivity
import me.zennerel.im.R
import me.zennerel.im.activity.ChatRoomCreateActivity
import me.zennerel.im.activity.ChatSettingActivity
import me.zennerel.im.activity.ChatSettingModifyActivity
import me.zennerel.model.data.user.Friend
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.RelationshipResult
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.model.event.RelationshipEvent
import me.zennerel.model.event.user.UpdateInfoEvent
import me.zennerel.model.exception.PwError
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class ChatSettingPresenter(
    private val activity: ChatSettingActivity
) : BasePresenter<ChatSettingActivity>(activity) {
    /**
     * Set only by loadUser from the "contact" extra; stays null if that extra is missing.
     */
    var user: PWUser? = null
    /**
     * The note as currently edited. onActivityResult sets it from the edit screen, and saveRemark
     * compares it with originalRemark to decide which request to send, if any.
     */
    var remark: String? = null
    var originalRemark: String? = null
    /**
     * These codes tell onActivityResult which child screen returned.
     */
    private val requestCodeChatRoom = 1000
    private val requestCodeRemark = 1001
    /**
     * Filled in only inside the withUserId callback and stays 0 until that runs;
     * changeRelationship sends it as the event's userId.
     */
    var selfUserId: Int = 0
    /**
     * Becomes true once clearMessages runs and never resets. blockUser, changeRelationship and
     * every saveRemark path put it in their result intent.
     */
    private var clearHistory = false

    /**
     * Ends the screen at once when no contact was passed. Otherwise it fills the header inside the
     * withUserId callback and starts loadChatSettings after that call.
     */
    fun loadUser() {
        user = view?.intent?.getParcelableExtra("contact")
        if (user == null) {
            view?.finish()
            return
        }
        // Forced to FRIEND locally before display; the real block state comes later from
        // loadChatSettings.
        user?.relationship = UserRelationship.FRIEND.value
        withUserId { userId ->
            selfUserId = userId
            view?.loadAvatar(user?.avatar)
            view?.showName(user?.name)
            originalRemark = UserSession.getContactNote(user?.userId ?: 0)
            remark = originalRemark
            // An empty or missing stored note falls back to showing the contact's name.
            if (originalRemark.isNullOrEmpty()) {
                view?.showNote(user?.name)
            } else {
                view?.showNote(originalRemark)
            }
            view?.applyRelationship(user?.relationship ?: UserRelationship.FRIEND.value)
        }
        loadChatSettings()
    }

    /**
     * Sets the free-call and block switches from the server response. A missing isFreeCall field
     * reads as false, and a missing relationship field reads as 0.
     */
    fun loadChatSettings() {
        ApiRepository.fetchFriendSettings(user?.userId ?: 0).subscribe(object : ToastErrorObserver<JSONObject>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(jsonObject: JSONObject) {
                val freeChat = jsonObject.optBoolean("isFreeCall", false)
                view?.setAnswerFreeChecked(freeChat)
                val relationship = jsonObject.optInt("relationship", 0)
                // Any one of the four block variants (friend or stranger, with or without INTER)
                // checks the block switch.
                view?.setBlockChecked(relationship == UserRelationship.FRIEND_BLOCK.value || relationship == UserRelationship.STRANGE_BLOCK.value
                        || relationship == UserRelationship.STRANGE_BLOCK_INTER.value || relationship == UserRelationship.FRIEND_BLOCK_INTER.value)
            }
        })
    }

    /**
     * Copies the contact into a Friend with action 1. If that screen returns RESULT_OK,
     * onActivityResult closes this screen as well.
     */
    fun openChatRoomCreate() {
        if (user != null) {
            val friend = Friend()
            friend.userId = user!!.userId
            friend.name = stringOrDefault(user!!.name)
            friend.avatar = user!!.avatar
            friend.gender = user!!.gender
            val intent = Intent(view, ChatRoomCreateActivity::class.java)
            intent.putExtra("friend", friend)
            intent.putExtra("action", 1)
            view?.startActivityForResult(intent, requestCodeChatRoom)
        }
    }

    /**
     * Opens the report screen with from = 2 and the contact id as a string.
     */
    fun reportSpam() {
        val spamIntent = Intent(view, SpamActivity::class.java)
        spamIntent.putExtra("from", 2)
        spamIntent.putExtra("spamId", user?.userId.toString())
        view?.startActivity(spamIntent)
    }

    /**
     * Passes the current remark and contentNullable = true so the edit screen accepts an empty
     * note. The answer arrives in onActivityResult.
     */
    fun openRemarkEdit() {
        val intent = Intent(view, ChatSettingModifyActivity::class.java)
        intent.putExtra("title", Core.getContext().getString(R.string.im_chat_settings_edit_remark))
        intent.putExtra("content", remark)
        intent.putExtra("contentNullable", true)
        view?.startActivityForResult(intent, requestCodeRemark)
    }

    /**
     * Clears the history only on the device, with no server request. It tags the C2C
     * conversation's last message with a custom string and shows loading for a fixed one second
     * before the success toast.
     */
    fun clearMessages() {
        view?.showAnimLoading(false)
        // Set before the conversation lookup, so the caller hears clearHistory = true even when no
        // conversation or last message exists.
        clearHistory = true
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, user?.userId.toString())
        if (conversation != null) {
            val lastMessage = conversation.lastMsg
            if (lastMessage != null) {
                // Tag the last message so the conversation is treated as cleared
                lastMessage.setCustomStr("clearMessage")
            }
        }
        // The toast appears after the timer in every case, whether or not a message was tagged.
        val disposable = Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Long> {
            view?.dismissLoading()
            view?.showToastResource(R.string.im_clear_message_success)
        })
        disposables.addAll(disposable)
    }

    /**
     * Sends oldStatus unchanged to setAction. Loading starts in onSubscribe, and an API error
     * flips the switch back through revertAnswerFreeSwitch.
     */
    fun setFreeCall(oldStatus: Boolean) {
        val contact = user ?: return
        ApiRepository.setAction(contact.userId, oldStatus).subscribe(object : ToastErrorObserver<JSONObject>() {
            override fun onNext(jsonObject: JSONObject) {
                view?.dismissLoading()
                view?.showToastResource(R.string.im_chat_set_free_call_success)
            }

            override fun onApiError(error: PwError) {
                view?.dismissLoading()
                view?.revertAnswerFreeSwitch()
            }

            override fun onSubscribe(d: Disposable) {
                view?.showAnimLoading(false)
                disposables.add(d)
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Stays on the screen after success. It shows the relationship from the response, or FRIEND if
     * that field is missing, and an API error flips the block switch back.
     */
    fun unblockUser() {
        val contact = user ?: return
        ApiRepository.unblockUser(contact.userId).subscribe(object : ToastErrorObserver<JSONObject>() {
            override fun onSubscribe(d: Disposable) {
                view?.showAnimLoading(false)
                disposables.add(d)
            }

            override fun onNext(jsonObject: JSONObject) {
                view?.dismissLoading()
                view?.applyRelationship(jsonObject.optInt("relationship", UserRelationship.FRIEND.value))
                view?.showToastResource(R.string.im_chat_settings_unblock_success)
            }

            override fun onApiError(error: PwError) {
                view?.dismissLoading()
                view?.revertBlockSwitch()
            }
        })
    }

    /**
     * On success it stores the new relationship in RoomDBRepository before touching the UI. It
     * then returns action 102 with that relationship and clearHistory, and closes the screen.
     */
    fun blockUser() {
        val contact = user ?: return
        ApiRepository.blockUser(contact.userId).subscribe(object : ToastErrorObserver<RelationshipResult>() {
            override fun onSubscribe(d: Disposable) {
                view?.showAnimLoading(false)
                disposables.add(d)
            }

            override fun onNext(result: RelationshipResult) {
                RoomDBRepository.updateContactFlag(user?.userId ?: 0, result.relationship)
                view?.dismissLoading()
                val relationship = result.relationship
                view?.applyRelationship(relationship)
                view?.showToastResource(R.string.im_chat_block_success)
                val intent = Intent()
                intent.putExtra("action", 102)
                intent.putExtra("relationship", relationship)
                intent.putExtra("clearHistory", clearHistory)
                view?.setResult(Activity.RESULT_OK, intent)
                view?.finish()
            }

            override fun onApiError(error: PwError) {
                view?.dismissLoading()
                view?.revertBlockSwitch()
            }
        })
    }

    /**
     * The launcher is built from activity before the null check. Without a contact nothing is
     * launched; otherwise it opens the detail screen for that contact with from "im" and a fixed
     * greeting source.
     */
    fun trackChatEvent() {
        val detailLauncher = DetailLauncher.from(activity)
        val contact = user ?: return
        detailLauncher.setTuid(contact.userId)
        detailLauncher.setFrom("im")
        detailLauncher.setGreetingSource("单聊")
        detailLauncher.launchActivity()
    }

    /**
     * Deletes the friendship for the given whichSide. Success clears the stored block state,
     * deletes the IM conversation without its second flag, posts a RelationshipEvent marked
     * STRANGE and an UpdateInfoEvent(null, 2), then returns action 103. An API error only hides
     * loading and reverts no switch.
     */
    fun changeRelationship(whichSide: Int) {
        val contact = user ?: return
        ApiRepository.deleteFriend(contact.userId, whichSide).
                compose(RxTransformers.jsonParseScheduledTransformer).subscribe(object : ToastErrorObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        view?.showAnimLoading(false)
                        disposables.add(d)
                    }

                    override fun onNext(jsonObject: JSONObject) {
                        cacheUserId(user?.userId ?: 0)
                        TimManager.deleteConversation(user?.userId.toString(), false)
                        val event = RelationshipEvent()
                        event.userId = selfUserId
                        event.friendId = user?.userId ?: 0
                        event.relationship = UserRelationship.STRANGE.value
                        EventBus.getInstance().post(event)
                        EventBus.getInstance().post(UpdateInfoEvent(null, 2))
                        view?.dismissLoading()
                        view?.showToastResource(R.string.im_chat_delete_success)

                        val intent = Intent()
                        intent.putExtra("action", 103)
                        // The enum constant itself goes into the extra, while blockUser puts an
                        // Int, so a receiver must read the two actions differently.
                        intent.putExtra("relationship", UserRelationship.STRANGE)
                        intent.putExtra("clearHistory", clearHistory)
                        view?.setResult(Activity.RESULT_OK, intent)
                        view?.finish()
                    }

                    override fun onApiError(error: PwError) {
                        view?.dismissLoading()
                    }
                })
    }

    /**
     * Only calls RoomDBRepository.unblockContact for the id; nothing is cached anywhere else.
     */
    private fun cacheUserId(userId: Int) {
        RoomDBRepository.unblockContact(userId)
    }

    /**
     * Takes one of three paths. An unchanged note finishes with only clearHistory and no action.
     * An empty note calls removeNote, and any other note calls updateNote. For example, original
     * "Amy" and remark "" take the removeNote path.
     */
    fun saveRemark() {
        if (remark == originalRemark) {
            val intent = Intent()
            intent.putExtra("clearHistory", clearHistory)
            view?.setResult(Activity.RESULT_OK, intent)
            view?.finish()
            return
        }
        // Both null and "" count as empty, so clearing a note that was stored as empty never gets
        // here; the equality check above returns first.
        if (remark.isNullOrEmpty()) {
            val contact = user ?: return
            ApiRepository.removeNote(contact.userId)
                    .compose(RxTransformers.getSchedulerTransformer())
                    .subscribe(object : ApiErrorObserver<JsonObject>() {
                        override fun onSubscribe(d: Disposable) {
                            view?.showAnimLoading(false)
                            disposables.add(d)
                        }

                        override fun onNext(jsonObject: JsonObject) {
                            // The note is stored locally as "" and removed from UserSession, so
                            // loadUser falls back to the name next time.
                            RoomDBRepository.updateContactNote(user?.userId ?: 0, "")
                            view?.dismissLoading()
                            UserSession.removeContactNote(user?.userId ?: 0)
                            EventBus.getInstance().post(UpdateInfoEvent(remark, 1))
                            val intent = Intent()
                            intent.putExtra("action", 101)
                            intent.putExtra("clearHistory", clearHistory)
                            view?.setResult(Activity.RESULT_OK, intent)
                            view?.finish()
                        }

                        // A failed save still finishes with RESULT_OK but without action 101, so
                        // the caller can tell it apart from success by that extra.
                        override fun onApiError(error: PwError) {
                            view?.dismissLoading()
                            val intent = Intent()
                            intent.putExtra("clearHistory", clearHistory)
                            view?.setResult(Activity.RESULT_OK, intent)
                            view?.finish()
                        }
                    })
            return
        }
        val contact = user ?: return
        // Only a non-empty remark reaches this call.
        ApiRepository.updateNote(contact.userId, remark.stringOrDefault()).compose(RxTransformers.getSchedulerTransformer())
                .subscribe(object : ApiErrorObserver<JsonObject>() {
                    override fun onSubscribe(d: Disposable) {
                        view?.showAnimLoading(false)
                        disposables.add(d)
                    }

                    override fun onNext(jsonObject: JsonObject) {
                        // Updates RoomDBRepository, then UserSession, then notifies listeners with
                        // UpdateInfoEvent(remark, 1) before returning action 101.
                        RoomDBRepository.updateContactNote(user?.userId ?: 0, remark ?: "")
                        view?.dismissLoading()
                        if (TextUtils.isEmpty(remark)) {
                            UserSession.removeContactNote(user?.userId ?: 0)
                        } else {
                            UserSession.putContactNote(user?.userId ?: 0, remark ?: "")
                        }
                        EventBus.getInstance().post(UpdateInfoEvent(remark, 1))
                        val intent = Intent()
                        intent.putExtra("action", 101)
                        intent.putExtra("clearHistory", clearHistory)
                        view?.setResult(Activity.RESULT_OK, intent)
                        view?.finish()
                    }

                    override fun onApiError(error: PwError) {
                        view?.dismissLoading()
                        val intent = Intent()
                        intent.putExtra("clearHistory", clearHistory)
                        view?.setResult(Activity.RESULT_OK, intent)
                        view?.finish()
                    }
                })
    }

    /**
     * Nothing here is saved; a new remark is only shown and waits for saveRemark.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == requestCodeChatRoom) {
            if (resultCode == Activity.RESULT_OK) view?.finish()
        } else if (requestCode == requestCodeRemark) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A missing "content" extra counts as "". Trimming turns "  " into "", so the
                // display falls back to the contact's name.
                val content = data.getStringExtra("content") ?: ""
                remark = content.trim()
                if (remark.isNullOrEmpty()) {
                    view?.showNote(user?.name)
                } else {
                    view?.showNote(remark)
                }
            }
        }
    }
}
