/*
 * Implements ImService by turning each call into an explicit Intent for a chat-related activity, a
 * dialog fragment, or a message sent through ImMessageSender. Arguments of -1 for flags, request
 * codes or source ids mean none: the flag is not added, the extra is left out, or startActivity is
 * used instead of startActivityForResult. Contacts and rooms travel as Parcelable extras under
 * fixed keys. Dialogs are added through the fragment manager of the given activity or the current
 * top activity.
 */
package app.im.sticker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import app.anonymous.dispatch.AnonymousMatchDialog
import app.anonymous.dispatch.AnonymousMatchedDialog
import app.anonymous.dispatch.DispatchFragment
import app.callstate.Core
import app.callstate.UserSession
import app.core.im.notify.ImMessageSender
import app.service.api.ImService

import im.fragment.GreetLikeDialog

import me.zennerel.common.base.BaseActivity
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.im.R
import me.zennerel.im.activity.ChatRoomActivity
import me.zennerel.im.activity.RedEnvelopShareActivity
import me.zennerel.im.activity.SystemMessageActivity
import me.zennerel.im.anonymous.chat.AnonymousChatActivity
import me.zennerel.im.chat.ChatActivity
import me.zennerel.im.milerex.MilerexActivity
import me.zennerel.model.data.anonymousim.AnonymousImMatchedEvent
import me.zennerel.model.data.user.LiveShare
import me.zennerel.model.data.user.RelationshipResult
import me.zennerel.model.event.call.CallHistoryNotify

import org.json.JSONException

/**
 * IM service api.
 */
class ChatRouter : ImService {

    /**
     * Opens the chat screen with only the contact extra, with no flags and no result.
     */
    override fun openChatWithData(activity: Activity, parcelable: Parcelable) {
        val bundle = Intent(activity, ChatActivity::class.java)
        bundle.putExtra("contact", parcelable)
        activity.startActivity(bundle)
    }

    /**
     * Starts SystemMessageActivity, not ChatActivity, with the contact extra; openChatActivity
     * sends the service account's chat here, and a Context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK in flags.
     */
    override fun openChatInBackground(context: Context, parcelable: Parcelable, flags: Int) {
        val bundle = Intent(context, SystemMessageActivity::class.java)
        bundle.putExtra("contact", parcelable)
        if (flags != -1) {
            bundle.addFlags(flags)
        }
        context.startActivity(bundle)
    }

    override fun onLiveShare(liveShare: LiveShare) {
        ImMessageSender.sendLiveShareToOwner(liveShare)
    }

    override fun openChatActivity(activity: Activity, parcelable: Parcelable, flags: Int, requestCode: Int, skillSet: Parcelable?, skillId: Int) {
        // The service account's conversation is the system messages (its id from sys/service).
        val serviceId = runCatching { org.json.JSONObject(app.settings.AppSettings.serviceContact.orEmpty()).optInt("userId") }.getOrDefault(0)
        // Only a PWUser contact can match; any other Parcelable goes to the normal chat screen.
        if (serviceId > 0 && (parcelable as? me.zennerel.model.data.user.PWUser)?.userId == serviceId) {
            openChatInBackground(activity, parcelable, flags)
            return
        }
        val bundle = Intent(activity, ChatActivity::class.java)
        bundle.putExtra("contact", parcelable)
        // Extras are added only when present: a null skill set or a skillId of -1 leaves them out.
        skillSet?.let {
            bundle.putExtra("lordanorSkill", it)
        }
        if (skillId != -1) {
            bundle.putExtra("sourceId", skillId)
        }
        if (flags != -1) {
            bundle.addFlags(flags)
        }
        // For example, requestCode 7 starts for a result delivered to this activity's
        // onActivityResult with code 7, while -1 starts plainly.
        if (requestCode == -1) {
            activity.startActivity(bundle)
        } else {
            activity.startActivityForResult(bundle, requestCode)
        }
    }

    override fun openAnonymousChatActivity(activity: Activity, event: Parcelable, code: Int, requestCode: Int) {
        // Named, not referenced: the anonymous chat screen does not build yet.
        val bundle = Intent(activity, AnonymousChatActivity::class.java)
        bundle.putExtra("anonymousMatched", event)
        bundle.putExtra("from", code)
        if (requestCode == -1) {
            activity.startActivity(bundle)
        } else {
            activity.startActivityForResult(bundle, requestCode)
        }
    }

    override fun openChatFromContext(context: Context, parcelable: Parcelable, flags: Int) {
        // Named, not referenced: the group chat screen does not build yet.
        val bundle = Intent(context, ChatRoomActivity::class.java)
        bundle.putExtra("roomModel", parcelable)
        if (flags != -1) {
            bundle.addFlags(flags)
        }
        context.startActivity(bundle)
    }

    override fun openChatById(context: Context, shareContent: String) {
        // Named, not referenced: the share screen does not build yet.
        val bundle = Intent(context, RedEnvelopShareActivity::class.java)
        bundle.putExtra("shareContent", shareContent)
        context.startActivity(bundle)
    }

    override fun openChatWithCallback(activity: AppCompatActivity, uid: Int, nickname: String, avatar: String, callback: (uid: Int?, nickname: String?, avatar: String?, greet: Int?, sticker: String?) -> Unit) {
        // The dialog's greeting callback forwards its five values unchanged to the caller's
        // callback.
        GreetLikeDialog.newInstance(uid, nickname, avatar).apply {
            onSendGreet = { u, n, a, g, st -> callback(u, n, a, g, st) }
        }.also {
            // The dialog is shown only for BaseActivity or BaseBindingActivity hosts; any other
            // AppCompatActivity gets no dialog and the callback never fires.
            if (activity is BaseActivity) {
                it.show(activity.supportFragmentManager, "greet")
            } else if (activity is BaseBindingActivity<*>) {
                it.show(activity.supportFragmentManager, "greet")
            }
        }
    }

    /**
     * Formats the call-history text from the current user's name and the event content, then sends
     * it together with the current user's id.
     */
    @Throws(JSONException::class)
    override fun onCallHistoryNotify(event: CallHistoryNotify) {
        val callHistory = Core.contextStr.getString(R.string.im_chat_call_history, UserSession.currentName, event.content)
        ImMessageSender.sendCallHistoryMessage(event, UserSession.currentName, callHistory, UserSession.currentUserId)
    }

    override fun openIduetChat(type: Int, type2: Int, uid: String, iduetId: MutableList<String>, iduetBrief: RelationshipResult.IduetBrief,
                            action: String, coin: String, buttonText: Int, inPeriod: Boolean) {
        ImMessageSender.sendIduetMatchMessage(type, type2, uid, iduetId, iduetBrief, action, coin, buttonText, inPeriod)
    }

    override fun setAnonymousEnabled(activity: FragmentActivity, bePublic: Boolean) {
        // Adds the fragment under a fixed tag with an asynchronous commit, which throws if the
        // activity's state is already saved; nothing checks the tag first, so a second call adds a
        // second instance.
        DispatchFragment.newInstance(bePublic).also {
            activity.supportFragmentManager.beginTransaction().apply {
                add(it, "anonymousImDispatch")
                commit()
            }
        }
    }

    override fun openAnonymousMatch(activity: AppCompatActivity, event: AnonymousImMatchedEvent) {
        AnonymousMatchDialog.newInstance(event).also {
            activity.supportFragmentManager.beginTransaction().apply {
                add(it, "anonymousImBeMatched")
                commit()
            }
        }
    }

    override fun openChatRoom(activity: Activity, currentPage: Int) {
        // The pool screen (milerex) is not written yet.
        val bundle = Intent(activity, MilerexActivity::class.java)
        bundle.putExtra("currentPage", currentPage)
        activity.startActivity(bundle)
    }

    override fun onAnonymousMatched(event: AnonymousImMatchedEvent) {
        // Uses whatever activity is on top; if there is none or it is not a FragmentActivity, the
        // matched dialog is dropped.
        val activity = Core.topActivity
        if (activity is FragmentActivity) {
            AnonymousMatchedDialog.newInstance(event).also {
                activity.supportFragmentManager.beginTransaction().apply {
                    add(it, "anonymousImMatched")
                    commit()
                }
            }
        }
    }
}
