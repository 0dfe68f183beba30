/*
 * Runs the chat-room settings screen. It reads the room model and nickname from the launching
 * intent and shows them at once. It then refreshes room info, members, member settings and the
 * group receive option. Edits made in sub-screens come back through onActivityResult and stay in
 * local fields until saveSettings compares them with roomInfo and sends only the changed values.
 * The avatar flow goes from album pick or camera capture, to a square crop, to an upload whose
 * returned value becomes the pending icon. While the room is auditing, name and icon edits go to
 * the audit fields instead of the live ones.
 */
package app.chatroom.create

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.cache.base.BasePresenter
import app.ui.util.startCrop
import app.ui.util.stringOrDefault
import app.callstate.AppContextHolder
import app.callstate.UserSession
import app.download.AndroidUtil
import app.download.FileManager
import app.download.ImageUploader
import app.download.Md5Util
import image.compressor.CompressTools
import app.feed.launch.DetailLauncher
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.permission2.requestPermissionWithGuideAndSetting
import app.album2.AlbumPicker
import app.rx.RxTransformers
import app.im.sticker.RoomRole
import im.adapter.ChatRoomSettingMemberAdapter
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMGroupReceiveMessageOpt
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo
import com.yalantis.ucrop.UCrop
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.common.activity.SpamActivity
import me.zennerel.im.R
import me.zennerel.im.activity.ChatRoomCreateActivity
import me.zennerel.im.activity.ChatRoomMemberListActivity
import me.zennerel.im.activity.ChatRoomSettingActivity
import me.zennerel.im.activity.ChatSettingModifyActivity
import me.zennerel.model.data.im.ChatRoomInfo
import me.zennerel.model.data.im.ChatRoomMember
import me.zennerel.model.data.im.ChatRoomMemberList
import me.zennerel.model.data.im.ChatRoomSettings
import me.zennerel.model.exception.PwError
import org.json.JSONObject
import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

private const val REQUEST_CODE_PICK_IMAGE = 9001
private const val REQUEST_CODE_TAKE_PHOTO = 9002
private const val REQUEST_CODE_CROP_IMAGE = 9003

class ChatRoomSettingPresenter(activity: ChatRoomSettingActivity) : BasePresenter<ChatRoomSettingActivity>(activity) {
    /**
     * Full member list from the latest fetch, passed whole to the create-room screen.
     */
    private var members = ArrayList<ChatRoomMember>()
    /**
     * Holds at most the first four members. The adapter keeps this same list object, so it is
     * cleared and refilled in place, never reassigned.
     */
    private var previewMembers = ArrayList<ChatRoomMember>()
    /**
     * Starts as the intent's model and is replaced by each fetchChatRoomInfo result. saveSettings
     * and confirmExit compare pending edits against it.
     */
    private var roomInfo: ChatRoomInfo? = null

    /**
     * Pending audit name and icon. They are used instead of roomName and roomIcon whenever
     * roomInfo.isAuditing is true.
     */
    private var auditIcon: String? = null
    private var auditName: String? = null
    private var roomIcon: String? = null
    private var roomName: String? = null
    private var roomNotice: String? = null
    /**
     * Must survive until the take-photo result, which rebuilds the same output file from it and
     * the temp dir.
     */
    private var photoPath: String? = null
    /**
     * Last value known from the intent or server. nicknameInput holds the edited value, and the
     * two differ only after an edit.
     */
    private var nickname: String? = null
    private var nicknameInput: String? = null
    private var memberAdapter: ChatRoomSettingMemberAdapter? = null

    /**
     * Receive-option state as last loaded. saveSettings and confirmExit compare the switch value
     * against it.
     */
    private var notifyOn = true
    /**
     * Set once clearMessages runs. It is returned to the caller in each finishing result except
     * exitRoom's.
     */
    internal var clearHistory = false
    /**
     * Server value of the show-nickname setting, as loaded by loadSettings.
     */
    private var showNickname = false

    /**
     * Request codes for sub-screens. They differ from the 9001 to 9003 image codes, so
     * onActivityResult can tell every result apart.
     */
    private val createRoomRequest = 1000
    private val memberListRequest = 1001
    private val roomNameRequest = 1002
    private val noticeRequest = 1003
    private val nicknameRequest = 1004

    /**
     * Kept for DetailLauncher.from in trackPageEvent.
     */
    val settingsActivity = activity

    /**
     * nicknameInput starts equal to nickname, so no nickname edit is detected until the user
     * changes it.
     */
    init {
        roomInfo = view?.intent?.getParcelableExtra<ChatRoomInfo>("roomModel")
        nickname = view?.intent?.getStringExtra("nickname")
        nicknameInput = nickname
    }

    /**
     * Finishes at once when no room model came in. Otherwise the cached model is bound first, so
     * the screen is filled before the four async loads answer, in any order.
     */
    fun initView() {
        if (roomInfo == null) {
            view?.finish()
            return
        }
        bindRoomInfo(roomInfo)
        view?.apply {
            memberAdapter =
                ChatRoomSettingMemberAdapter(this, previewMembers) { trackPageEvent(it) }
            setMembersAdapter(memberAdapter)
        }

        loadRoomInfo()
        loadMembers()
        loadSettings()

        loadNotifySetting()
    }

    /**
     * Overwrites every pending-edit field with the model's values, then shows the audit name and
     * icon in preference to the live ones when they are non-empty. For example, auditName "A" with
     * name "B" shows "A".
     */
    private fun bindRoomInfo(roomInfo: ChatRoomInfo?) {
        roomInfo?.apply {
            roomNotice = notice
            this@ChatRoomSettingPresenter.auditName = this.auditName
            this@ChatRoomSettingPresenter.auditIcon = this.auditIcon
            roomName = this.name
            roomIcon = this.icon

            if (isAuditing) {
                view?.showAuditDesc()
            }

            if (auditName.isNullOrEmpty()) {
                view?.setChatRoomName(name)
            } else {
                view?.setChatRoomName(this.auditName)
            }
            if (auditIcon.isNullOrEmpty()) {
                view?.loadAvatar(icon, false)
            } else {
                view?.loadAvatar(this.auditIcon, false)
            }
            if (notice.isNullOrEmpty()) {
                view?.setNotice(view?.getString(R.string.im_chat_room_notice_empty))
            } else {
                view?.setNotice(notice)
            }

            // Uses the model's memberTotal. loadMembers later replaces this with the fetched list
            // size.
            view?.setMemberCount(view?.getString(R.string.im_chat_room_total_member_count, memberTotal))
        }
    }

    /**
     * Skips the request when the room id is null or empty. The subscription goes into disposables,
     * so it is dropped with the presenter.
     */
    private fun loadSettings() {
        val roomId = roomInfo?.roomId ?: return
        if (roomId.isEmpty())
            return
        ApiRepository.fetchChatRoomSettings(roomId).subscribe(object : ToastErrorObserver<ChatRoomSettings>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(t: ChatRoomSettings) {
                // Sets both nickname and nicknameInput, so any nickname edit made before this
                // response arrives is reset.
                nickname = t.nickname
                showNickname = t.isShowNickname
                // memberType decides whether the notice editor offers its edit menu and whether
                // saveSettings sends a notice change.
                roomInfo?.memberType = t.memberType
                nicknameInput = nickname
                view?.setNickname(nickname)
                view?.setShowNicknameChecked(showNickname)
            }
        })
    }

    private fun loadRoomInfo() {
        val roomId = roomInfo?.roomId ?: return
        if (roomId.isEmpty())
            return

        ApiRepository.fetchChatRoomInfo(roomId).subscribe(object : ToastErrorObserver<ChatRoomInfo>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(t: ChatRoomInfo) {
                // Carries the role already known locally onto the fetched model, defaulting to
                // MEMBER when roomInfo has none.
                t.memberType = roomInfo?.memberType ?: RoomRole.MEMBER.value
                roomInfo = t
                bindRoomInfo(roomInfo)
            }
        })
    }

    private fun loadMembers() {
        val roomId = roomInfo?.roomId ?: return
        if (roomId.isEmpty())
            return

        ApiRepository.fetchRoomMembers(roomId)
            .subscribe(object : ToastErrorObserver<ChatRoomMemberList>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                // A null members list changes nothing. Otherwise all members are copied and
                // indices 0 to 3 also go to the preview; for example, 10 members gives 4 previews
                // and a count of 10.
                override fun onNext(t: ChatRoomMemberList) {
                    t.members?.apply {
                        roomInfo?.memberTotal = this.size
                        members.clear()
                        previewMembers.clear()
                        for (i in indices) {
                            val member = get(i)
                            members.add(member)
                            if (i < 4)
                                previewMembers.add(member)
                        }
                        memberAdapter?.notifyDataSetChanged()
                        view?.setMemberCount(view?.getString(R.string.im_chat_room_total_member_count, members.size))
                    }
                }
            })
    }

    /**
     * An OK result from this screen triggers loadMembers in onActivityResult.
     */
    fun openMemberList() {
        val intent = Intent(view, ChatRoomMemberListActivity::class.java)
        intent.putExtra("roomModel", roomInfo)
        view?.startActivityForResult(intent, memberListRequest)
    }

    /**
     * Allows a single image. The result arrives under REQUEST_CODE_PICK_IMAGE.
     */
    fun pickGroupAvatar() {
        view?.apply {
            val picker = AlbumPicker.create()
            picker.setMaxSelect(1)
            picker.setFrom("group_profile_picture")
            picker.start(this, REQUEST_CODE_PICK_IMAGE)
        }
    }

    /**
     * Crops the picked or captured file at a 1:1 aspect. The output arrives under
     * REQUEST_CODE_CROP_IMAGE.
     */
    private fun startCrop(imagePath: String) {
        val destination = Uri.fromFile(File(imagePath))
        if (view != null)
            view!!.startCrop(destination, 1f, 1f,
                REQUEST_CODE_CROP_IMAGE
            )
    }

    /**
     * Goes through the permission helper with two callbacks. One re-enters takePhoto; the other
     * names the photo from an md5 of the current time and starts capture. If the temp dir is null,
     * a null output file is passed.
     */
    fun takePhoto() {
        view?.let { activity ->
            requestPermissionWithGuideAndSetting(activity, Manifest.permission.CAMERA, { takePhoto() }, {
                photoPath = Md5Util.md5HexString(System.currentTimeMillis().toString())
                val dir = FileManager.getTempDir()
                AndroidUtil.startCameraCapture(activity,
                    REQUEST_CODE_TAKE_PHOTO,
                    dir?.let { CompressTools.createOutputFile(photoPath, dir) })
            })
        }
    }

    /**
     * Shows loading while uploading with type 9. On success the returned value becomes the pending
     * audit or live icon, chosen by isAuditing, and reaches the server only through saveSettings.
     * On failure it only toasts, leaving the pending icon as it was.
     */
    private fun uploadAvatar(imagePath: String?) {
        view?.showAnimLoading(false)
        disposables.add(
            ImageUploader.uploadFile(imagePath, 9)
                .compose(RxTransformers.getSchedulerTransformer())
                .subscribe(Consumer {
                    view?.dismissLoading()
                    when {
                        roomInfo?.isAuditing == true -> auditIcon = it
                        else -> roomIcon = it
                    }
                }, Consumer {
                    view?.dismissLoading()
                    view?.showToastResource(R.string.im_message_image_upload_fail)
                })
        )
    }

    /**
     * Prefills the editor with the audit name while auditing, otherwise with the live name.
     */
    fun editRoomName() {
        val intent = Intent(view, ChatSettingModifyActivity::class.java)
        intent.putExtra("title", AppContextHolder.context.getString(R.string.im_chat_room_settings_edit_room_name))
        when {
            roomInfo?.isAuditing == true -> intent.putExtra("content", auditName)
            else -> intent.putExtra("content", roomName)
        }
        view?.startActivityForResult(intent, roomNameRequest)
    }

    /**
     * Prefills with the edited value, not the server value, so repeated edits build on each other.
     */
    fun editNickname() {
        val intent = Intent(view, ChatSettingModifyActivity::class.java)
        intent.putExtra("title", AppContextHolder.context.getString(R.string.im_chat_room_settings_edit_nickname))
        intent.putExtra("content", nicknameInput)
        view?.startActivityForResult(intent, nicknameRequest)
    }

    /**
     * Opens a read-only text area. The edit menu appears only for admins, and empty content is
     * allowed so the notice can be cleared.
     */
    fun editNotice() {
        val intent = Intent(view, ChatSettingModifyActivity::class.java)
        intent.putExtra("title", AppContextHolder.context.getString(R.string.im_chat_room_settings_edit_notice))
        intent.putExtra("content", roomNotice)
        intent.putExtra("editable", false)
        intent.putExtra("isEditArea", true)
        intent.putExtra("showEditMenu", roomInfo?.memberType == RoomRole.ADMIN.value)
        intent.putExtra("contentNullable", true)
        view?.startActivityForResult(intent, noticeRequest)
    }

    /**
     * Sends the full member list and room model. An OK result reloads members.
     */
    fun openCreateRoom() {
        val intent = Intent(view, ChatRoomCreateActivity::class.java)
        intent.putExtra("roomMemberList", members)
        intent.putExtra("roomModel", roomInfo)
        intent.putExtra("action", 2)
        view?.startActivityForResult(intent, createRoomRequest)
    }

    /**
     * Makes no server call. It tags the local group conversation's last message with a custom
     * string and sets clearHistory for the caller. The one-second timer only delays hiding the
     * loading and showing the success toast.
     */
    fun clearMessages() {
        view?.showAnimLoading(false)
        clearHistory = true
        // The conversation lookup may use a null room id, and con is null-checked before use.
        val con = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomInfo?.roomId)
        con?.lastMsg?.apply {
            setCustomStr("clearMessage")
        }
        disposables.addAll(Observable.timer(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                view?.dismissLoading()
                view?.showToastResource(R.string.im_clear_message_success)
            }))
    }

    fun openReport() {
        val intent = Intent(view, SpamActivity::class.java)
        intent.putExtra("from", 3)
        intent.putExtra("spamId", roomInfo?.roomId)
        view?.startActivity(intent)
    }

    /**
     * With no room id it exits locally at once. Otherwise it calls quitRoom and exits locally
     * whether the API answers with success or an API error.
     */
    fun quitRoom() {
        val roomId = roomInfo?.roomId
        if (roomId.isNullOrEmpty()) {
            exitRoom()
            return
        }

        ApiRepository.quitRoom(roomId).subscribe(object :
            ApiErrorObserver<JSONObject>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onApiError(error: PwError) {
                exitRoom()
            }

            override fun onNext(t: JSONObject) {
                exitRoom()
            }
        })
    }

    /**
     * Deletes the local conversation and its messages only when the id is non-empty. It then
     * returns action 103 with RESULT_OK, toasts and finishes.
     */
    private fun exitRoom() {
        val roomId = roomInfo?.roomId
        if (!roomId.isNullOrEmpty())
            TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.Group, roomId)
        val bundle = Intent()
        bundle.putExtra("action", 103)
        view?.setResult(Activity.RESULT_OK, bundle)
        view?.toast(view?.getString(R.string.im_chat_settings_delete_success))
        view?.finish()
    }

    /**
     * Reads this user's receive option for the group. ReceiveAndNotify sets notifyOn and the
     * switch to false, any other value sets them to true, and an error sets them to false.
     */
    private fun loadNotifySetting() {
        val roomId = roomInfo?.roomId ?: return
        if (roomId.isEmpty()) return
        TIMGroupManager.getInstance()
            .getSelfInfo(roomId, object : TIMValueCallBack<TIMGroupSelfInfo> {
                override fun onSuccess(selfInfo: TIMGroupSelfInfo?) {
                    when {
                        selfInfo?.recvOpt == TIMGroupReceiveMessageOpt.ReceiveAndNotify -> {
                            notifyOn = false
                            view?.setNotifyChecked(false)
                        }
                        else -> {
                            notifyOn = true
                            view?.setNotifyChecked(true)
                        }
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    notifyOn = false
                    view?.setNotifyChecked(false)
                }
            })
    }

    /**
     * Any result other than RESULT_OK is ignored for every request code.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when {
                requestCode == roomNameRequest -> {
                    // Stores the name in the audit or live field by isAuditing and shows it right
                    // away. A missing extra changes nothing.
                    data?.getStringExtra("content")?.apply {
                        when {
                            roomInfo?.isAuditing == true -> auditName = this
                            else -> roomName = this
                        }
                        view?.setChatRoomName(this)
                    }
                }
                requestCode == noticeRequest -> {
                    // A missing or empty notice is stored as an empty string and shown with the
                    // empty-notice placeholder.
                    val notice = data?.getStringExtra("content")
                    when {
                        notice.isNullOrEmpty() -> {
                            roomNotice = ""
                            view?.setNotice(view?.getString(R.string.im_chat_room_notice_empty))
                        }
                        else -> {
                            roomNotice = notice
                            view?.setNotice(notice)
                        }
                    }
                }
                requestCode == REQUEST_CODE_PICK_IMAGE -> {
                    // Uses only the first picked path. An empty result toasts the crop-failure
                    // message and stops.
                    val imagePaths = AlbumPicker.getAlbumResult(data)
                    if (imagePaths.isNullOrEmpty() || TextUtils.isEmpty(imagePaths[0])) {
                        view?.showToastResource(R.string.im_message_image_crop_fail)
                        return
                    }
                    startCrop(imagePaths[0])
                }
                requestCode == REQUEST_CODE_TAKE_PHOTO -> {
                    // Rebuilds the capture file from photoPath and the temp dir. If no path
                    // results, it toasts and stops.
                    val tempDir = FileManager.getTempDir()
                    val outputFile =
                        tempDir?.let { CompressTools.createOutputFile(photoPath, tempDir) }
                    if (outputFile?.absolutePath.isNullOrEmpty()) {
                        view?.showToastResource(R.string.im_message_image_crop_fail)
                        return
                    }
                    startCrop(outputFile?.absolutePath.stringOrDefault())
                }
                requestCode == REQUEST_CODE_CROP_IMAGE -> {
                    // UCrop.getOutput gives the cropped file's URI. Its local path is shown as a
                    // preview at once and then uploaded.
                    if (data == null) {
                        view?.showToastResource(R.string.im_message_image_crop_fail)
                        return
                    }
                    val resultUri = UCrop.getOutput(data)
                    if (resultUri?.path.isNullOrEmpty()) {
                        view?.showToastResource(R.string.im_message_image_crop_fail)
                        return
                    }
                    view?.loadAvatar(resultUri?.path, true)
                    uploadAvatar(resultUri?.path)
                }
                requestCode == nicknameRequest -> {
                    // An empty result clears the nickname: nicknameInput becomes empty and the
                    // display falls back to the current user's name.
                    val nickname = data?.getStringExtra("content")
                    when {
                        nickname.isNullOrEmpty() -> {
                            nicknameInput = ""
                            view?.setNickname(UserSession.currentName)
                        }
                        else -> {
                            nicknameInput = nickname
                            view?.setNickname(nicknameInput)
                        }
                    }
                }
                // Both screens can change membership, so members are fetched again.
                requestCode == createRoomRequest || requestCode == memberListRequest -> {
                    loadMembers()
                }
            }
        }
    }

    /**
     * Takes the current switch values from the view. It returns without roomInfo and finishes on
     * an empty room id. Each change field stays null unless it differs from roomInfo; for example,
     * roomName "B" with info.name "B" gives null. Empty names and icons are never sent, but the
     * notice can be sent empty.
     */
    fun saveSettings(showNickname: Boolean, notifyOn: Boolean) {
        val info = roomInfo ?: return
        view?.showAnimLoading(false)
        val roomId = info.roomId
        if (roomId.isNullOrEmpty()) {
            view?.finish()
            return
        }
        var modifyName: String? = null
        var modifyIcon: String? = null
        // The notice is sent only by admins and only when it differs from the model's notice.
        val modifyNotice = if (roomNotice != info.notice && info.memberType == RoomRole.ADMIN.value)
            roomNotice
        else
            null

        when {
            info.isAuditing -> {
                modifyName =
                    if (!auditName.isNullOrEmpty() && auditName != info.auditName)
                        auditName
                    else
                        null
                modifyIcon =
                    if (!auditIcon.isNullOrEmpty() && auditIcon != info.auditIcon)
                        auditIcon
                    else
                        null
            }
            else -> {
                modifyName =
                    if (!roomName.isNullOrEmpty() && roomName != info.name)
                        roomName
                    else
                        null
                modifyIcon =
                    if (!roomIcon.isNullOrEmpty() && roomIcon != info.icon)
                        roomIcon
                    else
                        null
            }
        }

        // Can be an empty string, which asks the server to clear the nickname.
        val newNickname = if (nicknameInput != nickname) nicknameInput else null
        // Null unless the switch differs from the loaded server value.
        val newShowNickname = if (this.showNickname != showNickname) showNickname else null

        //请求编辑群信息，没有改动的请求用空的 JSONObject 代替
        Observable.zip(
            if (modifyName == null && modifyIcon == null && modifyNotice == null)
                Observable.just(JSONObject())
            else
                ApiRepository.updateRoomInfo(roomId, modifyName, modifyIcon, modifyNotice),
            if (newNickname == null && newShowNickname == null)
                Observable.just(JSONObject())
            else
                ApiRepository.updateMemberSettings(roomId, newNickname, newShowNickname),
            FirstArgCombiner
        )
            .compose(RxTransformers.getSchedulerTransformer())
            .subscribe(
                GroupSettingSaveCallback(
                    modifyName,
                    modifyIcon,
                    modifyNotice,
                    newNickname,
                    newShowNickname,
                    this,
                    showNickname,
                    notifyOn
                )
            )

        //消息设置有变动，告诉服务端变更
        if (notifyOn != this.notifyOn) {
            // notifyOn true maps to ReceiveNotNotify, matching loadNotifySetting's reading, so
            // saving and reloading gives the same switch state.
            val option = if (notifyOn) {
                TIMGroupReceiveMessageOpt.ReceiveNotNotify
            } else {
                TIMGroupReceiveMessageOpt.ReceiveAndNotify
            }
            // Targets the current user's own membership in this group. It runs apart from the zip
            // above, both callbacks are empty, and this.notifyOn is not updated.
            val param = TIMGroupManager.ModifyMemberInfoParam(roomId, UserSession.currentUserId.toString())
            param.setReceiveMessageOpt(option)
            TIMGroupManager.getInstance().modifyMemberInfo(param, object : TIMCallBack {
                override fun onSuccess() {
                }

                override fun onError(code: Int, desc: String?) {
                }
            })
        }
    }

    /**
     * Shows the exit dialog when anything differs from the loaded state: switches, nickname, name
     * or icon (audit or live by isAuditing), or notice. Otherwise, and also when roomInfo is null,
     * it returns clearHistory with RESULT_OK and finishes.
     */
    fun confirmExit(showNickname: Boolean, notifyOn: Boolean) {
        roomInfo?.apply {
            if (showNickname != this@ChatRoomSettingPresenter.showNickname ||
                notifyOn != this@ChatRoomSettingPresenter.notifyOn ||
                nicknameInput != this@ChatRoomSettingPresenter.nickname ||
                ((isAuditing && this@ChatRoomSettingPresenter.auditName != this.auditName) || (!isAuditing && roomName != this.name)) ||
                (isAuditing && this@ChatRoomSettingPresenter.auditIcon != this.auditIcon) || (!isAuditing && roomIcon != this.icon) ||
                roomNotice != notice
            ) {
                view?.showExitDialog()
                return
            }

            view?.apply {
                val intent = Intent()
                intent.putExtra("clearHistory", clearHistory)
                setResult(Activity.RESULT_OK, intent)
            }
            view?.finish()
            return
        }
        view?.apply {
            val intent = Intent()
            intent.putExtra("clearHistory", clearHistory)
            setResult(Activity.RESULT_OK, intent)
        }
        view?.finish()
    }

    /**
     * Opens a detail screen for the tapped member. It passes the adapter's value to setTuid along
     * with fixed source tags and the room id, or its default when the id is null.
     */
    private fun trackPageEvent(position: Int) {
        val launcher = DetailLauncher.from(settingsActivity)
        launcher.setTuid(position)
        launcher.setGreetingSource("群组")
        launcher.setSpamFrom(3)
        launcher.setFrom("im_group_setting")
        launcher.setRoomId(roomInfo?.roomId.stringOrDefault())
        launcher.launchActivity()
    }
}
