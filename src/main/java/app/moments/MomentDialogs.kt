/*
 * Gathers the moments feed's dialog and navigation helpers as extensions on both BaseActivity and
 * BaseBindingActivity, each pair doing the same work for its activity type. Module-level weak
 * references remember the last action menu, report-or-cancel dialog and report-reason fragment, so
 * each show call first dismisses a still-visible earlier copy before storing and showing a new
 * one. The report flow runs showDissCancelDialog, then showDissDialog, then
 * showCustomReasonsDialog when reason 1 is picked, and every path ends in the caller's momentsDiss
 * callback. The action menu leads to showMomentPermissionDialog, which reports the chosen scope
 * index and swaps the menu icon.
 */
package app.moments

import android.content.Intent
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import app.album.fragment.CustomReasonDialog
import app.album.fragment.DissReasonDialog
import app.service.ServiceRegistry
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.toastShort
import app.callstate.AppContextHolder
import app.callstate.UserSession
import app.feed.launch.DetailLauncher
import app.feed.launch.RelationshipRequest
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.lang.ref.WeakReference
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.data.moments.MomentsUser
import me.zennerel.model.data.setting.Reason
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.moments.R

// 动态相关Dialog的展示

private var permissionDialog: WeakReference<AlertDialog>? = null
/**
 * These holders are shared by the BaseActivity and BaseBindingActivity variants; being weak, they
 * do not keep a dialog alive, so a lookup may return null once it has been collected.
 */
private var dissDialogFragment: WeakReference<DissReasonDialog>? = null
private var dissCancelDialog: WeakReference<AlertDialog>? = null

/**
 * Null when nothing has been stored yet or the referenced dialog is gone; callers treat null as
 * nothing to dismiss.
 */
internal fun getPermissionDialog() = permissionDialog?.get()
internal fun getDissCancelDialog() = dissCancelDialog?.get()

// 举报理由列表，去掉第一项
internal fun buildDissReasons(): ArrayList<Reason> {
    val result = ArrayList<Reason>()
    // Works on a copy so the shared AppContextHolder.reportReasons() list is never changed. An empty
    // source gives an empty result; reasons [A, B, C] give [B, C].
    val mutableList = ArrayList<Reason>()
    mutableList.addAll(AppContextHolder.reportReasons())
    // The size check keeps removeAt(0) from throwing on an empty list.
    if (mutableList.size > 0) {
        mutableList.removeAt(0)
    }
    result.addAll(mutableList)
    return result
}

// 跳转到个人详情页
internal fun BaseActivity.toUserInfoActivity(spam: Boolean?, strange: Boolean?, userId: Int, position: Int, from: String) {
    // Branch order matters: spam not true with strange true only shows a toast; spam not true with
    // strange not true (null included) opens the given userId; everything else, meaning spam is
    // true, opens the current user's own id. Example: spam=null, strange=null opens userId;
    // spam=true, strange=true still reaches the last branch.
    when {
        spam != true && strange == true -> // 神秘人
            toastShort { getString(R.string.moments_mystery_man_work_hard) }

        spam != true && strange != true ->
            DetailLauncher.fromActivity(this).run {
                setTuid(userId)
                setGreetingSource("信息流")
                setPosition(position)
                // The spam-from code 5 and the fixed greeting source are passed to DetailLauncher
                // unchanged.
                setSpamFrom(5)
                setFrom(from)
                launchActivity()
            }

        else ->
            DetailLauncher.fromActivity(this).run {
                // In this branch the passed userId is ignored and the target is
                // UserSession.getCurrentUserId().
                setTuid(UserSession.getCurrentUserId())
                setGreetingSource("信息流")
                setPosition(position)
                setFrom(from)
                setSpamFrom(5)
                launchActivity()
            }
    }
}

// 跳转到聊天界面
internal fun BaseActivity.toChatActivity(momentUser: MomentsUser): Unit? {
    // Builds a PWUser from the moment author's id, name and avatar, and marks it with the FRIEND
    // relationship value whatever the real relationship is.
    val userFrom = PWUser()
    userFrom.userId = momentUser.userId
    userFrom.name = momentUser.name
    userFrom.avatar = momentUser.avatar
    userFrom.relationship = UserRelationship.FRIEND.value

    // Returns null without opening anything when ServiceRegistry.imService is null, otherwise
    // openChatActivity's result. FLAG_ACTIVITY_CLEAR_TOP makes Android close activities stacked
    // above an existing chat activity in the task.
    return ServiceRegistry.imService?.run {
        openChatActivity(this@toChatActivity, userFrom, Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}

// 关注某人
internal fun BaseActivity.clickRelationShip(moment: Moment, pos: Int, momentType: MomentType, friendFun: (String) -> Unit, followFun: (String) -> Unit) {
    // A moment without a user does nothing at all: no request and no callbacks.
    val user = moment.user ?: return
    RelationshipRequest.create().apply {
        // MomentAvatarAction is handed to prepare as its callback; invoking it stops the shared
        // AudioPlayer.
        prepare(this@clickRelationShip, user.avatar, MomentAvatarAction)
        setTraceId(momentType.from)
        setPosition(pos)
        // Only FRIEND and FOLLOWEE results show a toast; any other relationship value, and the
        // variant flag, are ignored. friendFun or followFun runs only with a non-empty traceId, so
        // a null or empty trace id gives the toast without the callback.
        setOnResult { relationship: Int, variant: Boolean, traceId: String? ->

            when {
                relationship == UserRelationship.FRIEND.value -> {
                    toastShort { getString(R.string.toast_like_become_friends) }

                    if (!traceId.isNullOrEmpty()) {
                        friendFun.invoke(traceId)
                    }
                }

                relationship == UserRelationship.FOLLOWEE.value -> {
                    toastShort { getString(R.string.relationship_become_follow) }

                    if (!traceId.isNullOrEmpty()) {
                        followFun.invoke(traceId)
                    }
                }
            }
        }
        // The request is sent last, after position, trace id and result handler are all set on the
        // same builder.
        requestFriend(user.userId, "信息流", moment.momentId)
    }
}

// 展示举报与取消的dialog
internal fun BaseActivity.showDissCancelDialog(moment: Moment, type: Int, momentsDiss: (type: Int, isForceTrigger: Boolean, customReason: String?) -> Unit) {
    // Dismissing an already-showing copy first keeps a second report-or-cancel dialog from
    // stacking on the first.
    getDissCancelDialog()?.takeIf { it.isShowing }?.dismiss()

    val cancelDialog = dialogBuilder()
            .setItems(R.array.moments_diss_or_cancel, { dialog, which ->
                when (which) {
                    // Item 0 moves on to the reason picker; any other index, such as the cancel
                    // item, just dismisses this dialog through the stored reference.
                    0 -> showDissDialog(type, moment, momentsDiss)
                    else -> getDissCancelDialog()?.dismiss()
                }

                // Tracking runs after the click is handled, for every index.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            })
            .create().apply {
                disableAssistAndAutoFill()
            }
    // Stored before show() so the click handler and the next call can reach it through
    // getDissCancelDialog.
    dissCancelDialog = WeakReference(cancelDialog)

    cancelDialog.show()
}

// 展示举报类型dialog
internal fun BaseActivity.showDissDialog(type: Int, moment: Moment, momentsDiss: (type: Int, isForceTrigger: Boolean, customReason: String?) -> Unit) {
    // dismissAllowingStateLoss closes an old visible reason fragment without throwing if the
    // activity's state has already been saved.
    dissDialogFragment?.get()?.takeIf { it.isVisible }?.dismissAllowingStateLoss()
    // Reasons come from buildDissReasons, so the first configured reason is never offered here.
    val dissFragment = DissReasonDialog.newInstance(buildDissReasons()).apply {
        // 选择项回调
        setOnDissTypeChangedListener { type, isSelected ->
            if (type == 1 && isSelected) {
                // Selecting reason 1 opens the free-text dialog instead of reporting; the report
                // is sent later from showCustomReasonsDialog. The type passed on is the listener's
                // own value, which shadows this function's type parameter.
                showCustomReasonsDialog(moment, momentsDiss)
            } else {
                // Every other change, including deselecting reason 1, is reported at once with
                // isSelected as isForceTrigger and no custom text.
                momentsDiss.invoke(type, isSelected, null)
            }
        }
    }
    dissDialogFragment = WeakReference(dissFragment)

    showDialogWithTag(dissFragment, "momentsDissDialog")
}

// 自定义举报理由
internal fun BaseActivity.showCustomReasonsDialog(moment: Moment, momentsDiss: (type: Int, isForceTrigger: Boolean, customReason: String?) -> Unit) {
    // Free-text reasons are always reported as type 1 with isForceTrigger true and the entered
    // text; no reference to this dialog is kept, so an earlier copy is not dismissed first.
    CustomReasonDialog.newInstance().apply {
        setOnDissTypeChangedListener {
            momentsDiss.invoke(1, true, it)
        }
    }.run {
        showDialogWithTag(this, "custom")
    }
}

// 展示设置动态权限的dialog
internal fun BaseActivity.showSetPermissionMomentDialog(moment: Moment, menuView: ImageView, showMomentPermissionDialog: () -> Unit, changePermission: (Int) -> Unit, momentDelete: () -> Unit) {
    // Same dismiss-then-replace pattern as the report dialog, using permissionDialog.
    getPermissionDialog()?.takeIf { it.isShowing }?.dismiss()

    // Clicks go to PermissionMenuClickListener, which gets the moment, icon view and all three
    // callbacks so it can branch on the moment's scope.
    val menuDialog = dialogBuilder()
            .setTitle(getString(R.string.moments_handle))
            .setItems(R.array.moments_handle, PermissionMenuClickListener(this, showMomentPermissionDialog, moment, menuView, changePermission, momentDelete))
            .create()
            .apply {
                disableAssistAndAutoFill()
            }
    permissionDialog = WeakReference(menuDialog)

    menuDialog.show()
}

// 权限设置dialog
internal fun BaseActivity.showMomentPermissionDialog(view: ImageView, block: (Int) -> Unit) {
    // block receives the raw index before the dialog closes, so callers must map 0, 1 and 2
    // themselves.
    dialogBuilder().setItems(R.array.moments_permission, { dialog, which ->
        block.invoke(which)
        dialog.dismiss()
        // Index 0 maps to resource 0, which leaves the ImageView with no drawable; 1 shows the
        // friend icon, 2 the private icon, and any other index also clears it. Example: which=2
        // sets moment_permission_private.
        val resId = when (which) {
            0 -> 0
            1 -> R.drawable.moment_permission_friend
            2 -> R.drawable.moment_permission_private
            else -> 0
        }
        view.setImageResource(resId)
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }).create()
            .apply {
                disableAssistAndAutoFill()
            }.show()
}

// 跳转到个人详情页
internal fun BaseBindingActivity<*>.toUserInfoActivity(spam: Boolean?, strange: Boolean?, userId: Int, position: Int, from: String) {
    // Same branch rules as the BaseActivity version: toast for strange non-spam users, the given
    // userId for other non-spam users, the current user's id when spam is true.
    when {
        spam != true && strange == true -> // 神秘人
            toastShort { getString(R.string.moments_mystery_man_work_hard) }

        spam != true && strange != true ->
            DetailLauncher.fromActivity(this).run {
                setTuid(userId)
                setGreetingSource("信息流")
                setPosition(position)
                setFrom(from)
                setSpamFrom(5)
                launchActivity()
            }

        else ->
            DetailLauncher.fromActivity(this).run {
                setTuid(UserSession.getCurrentUserId())
                setGreetingSource("信息流")
                setPosition(position)
                setFrom(from)
                setSpamFrom(5)
                launchActivity()
            }
    }
}

// 跳转到聊天界面
internal fun BaseBindingActivity<*>.toChatActivity(momentUser: MomentsUser): Unit? {
    // Mirrors the BaseActivity chat helper, including the fixed FRIEND relationship and the null
    // result when imService is missing.
    val userFrom = PWUser()
    userFrom.userId = momentUser.userId
    userFrom.name = momentUser.name
    userFrom.avatar = momentUser.avatar
    userFrom.relationship = UserRelationship.FRIEND.value

    return ServiceRegistry.imService?.run {
        openChatActivity(this@toChatActivity, userFrom, Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}

// 关注某人
internal fun BaseBindingActivity<*>.clickRelationShip(moment: Moment, pos: Int, momentType: MomentType, friendFun: (String) -> Unit, followFun: (String) -> Unit) {
    // Mirrors the BaseActivity follow helper, but prepares with MomentAvatarBindingAction, which
    // also stops the shared AudioPlayer.
    val user = moment.user ?: return
    RelationshipRequest.create().apply {
        prepare(this@clickRelationShip, user.avatar, MomentAvatarBindingAction)
        setTraceId(momentType.from)
        setPosition(pos)
        setOnResult { relationship: Int, variant: Boolean, traceId: String? ->

            when {
                relationship == UserRelationship.FRIEND.value -> {
                    toastShort { getString(R.string.toast_like_become_friends) }

                    if (!traceId.isNullOrEmpty()) {
                        friendFun.invoke(traceId)
                    }
                }

                relationship == UserRelationship.FOLLOWEE.value -> {
                    toastShort { getString(R.string.relationship_become_follow) }

                    if (!traceId.isNullOrEmpty()) {
                        followFun.invoke(traceId)
                    }
                }
            }
        }
        requestFriend(user.userId, "信息流", moment.momentId)
    }
}

/**
 * Differs from the BaseActivity version only in its items, a "Diss" label plus the cancel string
 * instead of the moments_diss_or_cancel array; it shares dissCancelDialog with that version.
 */
internal fun BaseBindingActivity<*>.showDissCancelDialog(moment: Moment, type: Int, momentsDiss: (type: Int, isForceTrigger: Boolean, customReason: String?) -> Unit) {
    getDissCancelDialog()?.takeIf { it.isShowing }?.dismiss()

    val cancelDialog = dialogBuilder()
            .setItems(arrayOf("Diss", getString(R.string.moments_cancel)), { dialog, which ->
                when (which) {
                    0 -> showDissDialog(type, moment, momentsDiss)
                    else -> getDissCancelDialog()?.dismiss()
                }

                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            })
            .create()
            .apply {
                disableAssistAndAutoFill()
            }
    dissCancelDialog = WeakReference(cancelDialog)

    cancelDialog.show()
}

/**
 * Same flow as the BaseActivity version and shares dissDialogFragment, so either variant dismisses
 * a visible fragment the other one showed.
 */
internal fun BaseBindingActivity<*>.showDissDialog(type: Int, moment: Moment, momentsDiss: (type: Int, isForceTrigger: Boolean, customReason: String?) -> Unit) {
    dissDialogFragment?.get()?.takeIf { it.isVisible }?.dismissAllowingStateLoss()
    val dissFragment = DissReasonDialog.newInstance(buildDissReasons()).apply {
        // 选择项回调
        setOnDissTypeChangedListener { type, isSelected ->
            if (type == 1 && isSelected) {
                showCustomReasonsDialog(moment, momentsDiss)
            } else {
                momentsDiss.invoke(type, isSelected, null)
            }
        }
    }
    dissDialogFragment = WeakReference(dissFragment)

    showDialogWithTag(dissFragment, "momentsDissDialog")
}

/**
 * Reports the entered text as reason 1 with isForceTrigger true, as the BaseActivity version does.
 */
internal fun BaseBindingActivity<*>.showCustomReasonsDialog(moment: Moment, momentsDiss: (type: Int, isForceTrigger: Boolean, customReason: String?) -> Unit) {
    CustomReasonDialog.newInstance().apply {
        setOnDissTypeChangedListener {
            momentsDiss.invoke(1, true, it)
        }
    }.run {
        showDialogWithTag(this, "custom")
    }
}

// 展示动作dialog
internal fun BaseBindingActivity<*>.showSetPermissionMomentDialog(showMomentPermissionDialog: () -> Unit, momentDelete: () -> Unit) {
    // Takes no moment or icon and handles clicks inline, so deleting here never checks the
    // moment's scope.
    getPermissionDialog()?.takeIf { it.isShowing }?.dismiss()

    val menuDialog = dialogBuilder()
            .setTitle(getString(R.string.moments_handle))
            .setItems(R.array.moments_handle, { dialog, which ->
                when (which) {
                    // Opens the permission dialog through the caller, then closes this menu.
                    0 -> {
                        showMomentPermissionDialog.invoke()
                        getPermissionDialog()?.dismiss()
                    }

                    // Delete runs directly and does not dismiss this menu itself.
                    1 -> {
                        momentDelete.invoke()
                    }

                    else -> {
                        getPermissionDialog()?.dismiss()
                    }
                }

                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            })
            .create()
            .apply {
                disableAssistAndAutoFill()
            }
    permissionDialog = WeakReference(menuDialog)

    menuDialog.show()
}

// 权限设置dialog
internal fun BaseBindingActivity<*>.showMomentPermissionDialog(view: ImageView, block: (Int) -> Unit) {
    dialogBuilder().setItems(R.array.moments_permission, { dialog, which ->
        block.invoke(which)
        dialog.dismiss()
        // Same index-to-icon mapping as the BaseActivity version: 1 friend, 2 private, anything
        // else clears the icon.
        val resId = when (which) {
            0 -> 0
            1 -> R.drawable.moment_permission_friend
            2 -> R.drawable.moment_permission_private
            else -> 0
        }
        view.setImageResource(resId)

        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }).create()
            .apply {
                disableAssistAndAutoFill()
            }.show()
}
