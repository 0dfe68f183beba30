/*
 * Runs a one-to-one system-message conversation for SystemMessageActivity. It reads the contact
 * from the launching intent, builds the adapter over the shared messages list and starts a C2C
 * chat through the base presenter. When the chat is ready, or fails to load, it fetches the newest
 * page of 20 messages. Pull-to-refresh then prepends older pages, and live messages from the same
 * peer are appended. Link, image and long-press callbacks from the adapter open web pages, moment
 * screens or an image pager, or show save and delete dialogs.
 */
package app.chatroom.create

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import app.service.ServiceRegistry
import app.ui.util.LogUtil
import app.ui.util.booleanOrDefault
import app.ui.util.createDeleteDialog
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import app.callstate.Core
import app.chat.message.BaseChatPresenter
import app.download.FileManager
import app.download.Md5Util
import app.permission2.circularRequestExternalStoragePermission
import app.rx.RxTransformers
import app.match.type.SensorsTracker
import app.http.repository.coroutines.WebUrls
import im.adapter.SystemMessageAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageStatus
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMMessageLocator
import io.reactivex.rxjava3.functions.Consumer
import java.io.File
import me.zennerel.common.activity.ImagePagerActivity
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.im.R
import me.zennerel.im.activity.SystemMessageActivity
import me.zennerel.im.model.SystemMessage
import me.zennerel.model.data.user.PWUser

class SystemMessagePresenter(view: SystemMessageActivity) : BaseChatPresenter<SystemMessageActivity>(view) {

    // 聊天回话对象
    private var contactUser: PWUser? = null
    private var adapter: SystemMessageAdapter? = null

    /**
     * Oldest message first; the adapter renders this same list, so every change below is followed
     * by an adapter notification, and index 0 is the anchor for the next older page.
     */
    private val messages = java.util.ArrayList<SystemMessage>()
    /**
     * Set while a history request is in flight, so loadMore cannot start a second one and a late
     * callback can tell it is no longer wanted.
     */
    private var isLoadingHistory = false
    /**
     * Recomputed by updateHasMore from the size of each returned page.
     */
    private var hasMoreHistory = true

    /**
     * With no contact this yields the text "null", which no real peer will match.
     */
    override val peerId: String
        get() = contactUser?.userId.toString()

    /**
     * The ready and failed paths both fall back to the same first load.
     */
    override fun onChatReady() {
        fetchLatestMessages()
        refreshUnreadCount()
    }

    override fun onChatLoadFailed() {
        fetchLatestMessages()
        refreshUnreadCount()
    }

    /**
     * A message from any other peer only refreshes the unread badge and returns false, leaving it
     * unconsumed; one from this peer is appended, shown and marked read, and returns true.
     */
    override fun accept(message: TIMMessage): Boolean {
        val conv = message.conversation
        val peer = conv.peer
        if (peer != contactUser?.userId.toString()) {
            refreshUnreadCount()
            return false
        }
        val systemMessage = SystemMessage(message)
        // Gets the previous last entry, or null on an empty list, before the new one is added.
        systemMessage.setHasTime(messages.lastOrNull()?.timMessage)
        messages.add(systemMessage)
        notifyNewMessage()
        markMessageRead(messages.lastOrNull()?.timMessage)
        return true
    }

    override fun accept(locator: TIMMessageLocator): Boolean {
        return false
    }

    /**
     * With an empty list there is no oldest message to page from, so paging is switched off and
     * the refresh spinner is stopped.
     */
    fun loadMore() {
        if (messages.isEmpty()) {
            hasMoreHistory = false
            isLoadingHistory = false
            view?.let {
                it.stopRefreshing()
                it.disableRefresh()
            }
            return
        }
        if (hasMoreHistory && !isLoadingHistory) {
            isLoadingHistory = true
            // The oldest shown message is the anchor; the request fetches messages older than it.
            loadHistoryMessages(messages[0].timMessage)
        }
    }

    fun openWebPage() {
        val intent = Intent(view, WebViewActivity::class.java)
        intent.putExtra("url", WebUrls.instance.helpTextUrl)
        intent.putExtra("menu", 16)
        view?.startActivity(intent)
    }

    fun openUrl(url: String?) {
        val intent = Intent(view, WebViewActivity::class.java)
        intent.putExtra("title", view?.getString(R.string.application_name))
        intent.putExtra("url", url)
        view?.startActivity(intent)
    }

    /**
     * An empty or null link does nothing; otherwise the tracking call runs even when the view is
     * gone.
     */
    fun openDeepLink(deepLink: String?) {
        if (deepLink == null || deepLink.isEmpty()) return
        view?.let { activity ->
            val service = ServiceRegistry.ServiceLocator.momentService
            service?.openMomentsDetailActivity(activity, deepLink, -1, "system", -1)
        }
        SensorsTracker.trackFeedViewDetail(0, deepLink, "sys_message_feed")
    }

    fun openLinkWithTitle(idx: String?, linkTitle: String?) {
        // Ignored while the app is in the background or in debug mode.
        if (Core.AppContextHolder.isInBackground() || Core.AppContextHolder.isDebugMode()) {
            return
        }
        view?.let { activity ->
            val service = ServiceRegistry.ServiceLocator.momentService
            // A non-numeric idx becomes null and is replaced by intOrDefault.
            service?.openMomentsTab(activity, idx?.toIntOrNull().intOrDefault(), linkTitle.stringOrDefault())
        }
    }

    /**
     * Only one URL is shown, with the thumbnail preferred over the full image; if both are empty
     * the pager gets an empty list.
     */
    fun previewImages(thumbUrl: String?, imageUrl: String?) {
        val urls = ArrayList<String>()
        if (thumbUrl != null && thumbUrl.isNotEmpty()) {
            urls.add(thumbUrl)
        } else if (imageUrl != null && imageUrl.isNotEmpty()) {
            urls.add(imageUrl)
        }

        val intent = Intent(view, ImagePagerActivity::class.java)
        intent.putStringArrayListExtra("urls", urls)
        intent.putExtra("position", 0)
        intent.putExtra("showIndicator", false)
        view?.startActivity(intent)
    }

    /**
     * Must run before any paging, because the adapter and the conversation are created here; a
     * missing contact or a userId of 0 closes the screen.
     */
    fun initContact() {
        contactUser = view?.intent?.getParcelableExtra("contact")
        if (contactUser == null || contactUser?.userId == 0) {
            view?.finish()
            return
        }

        withUserId { uid ->
            contactId = uid
            // Throws if the activity has been detached by the time withUserId calls back.
            adapter = SystemMessageAdapter(view!!, messages, this)
            view?.setupRecyclerView(adapter)
            startChat(TIMConversationType.C2C, contactUser?.userId?.toString())
        }
    }

    override fun showUnreadCount(count: Long) {
        view?.setUnreadCount(count)
    }

    /**
     * Requests up to 20 messages older than oldestMessage; a page of fewer than 20 marks the end
     * of history.
     */
    private fun loadHistoryMessages(oldestMessage: TIMMessage?) {
        LogUtil.logInfo("tim loadTimHistoryMessage oldestMessage : $oldestMessage")
        conversation?.getMessage(20, oldestMessage, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(timMessages: List<TIMMessage>?) {
                LogUtil.logTrace("tim getMessage onSuccess : " + timMessages?.size)
                // A callback that arrives after the loading flag was cleared is dropped.
                if (!isLoadingHistory) return
                if (timMessages == null || timMessages.isEmpty()) {
                    updateHasMore(0, 20)
                    isLoadingHistory = false
                    return
                }
                updateHasMore(timMessages.size, 20)
                isLoadingHistory = false

                val firstMsg = if (messages.isEmpty()) null else messages[0]
                // The page is reversed into oldest-first order before being prepended, matching
                // the order of messages.
                messages.addAll(0, convertMessages(firstMsg, timMessages.reversed()))
                if (!hasMoreHistory) {
                    // At the true start of history the oldest entry is given no predecessor.
                    messages[0].setHasTime(null)
                }
                adapter?.notifyDataSetChanged()
                view?.stopRefreshing()
                // Moves by the page size, which keeps the previously top message near where it
                // was.
                view?.scrollMessagesTo(timMessages.size)
            }

            override fun onError(code: Int, desc: String?) {
                LogUtil.logWarning("tim getMessage onError : $code, $desc")
                if (isLoadingHistory) {
                    isLoadingHistory = false
                }
                view?.stopRefreshing()
            }
        })
    }

    /**
     * Expects oldest-first input; each entry gets its preceding message from the page. For
     * example, with page [A, B, C] and firstMessage F: A gets null, B gets A, C gets B, and F is
     * updated to follow C. Messages with HasDeleted status are not converted.
     */
    private fun convertMessages(firstMessage: SystemMessage?, timMessages: List<TIMMessage>): List<SystemMessage> {
        val retList = java.util.ArrayList<SystemMessage>()
        for (i in timMessages.indices) {
            if (timMessages[i].status() == TIMMessageStatus.HasDeleted) continue
            var lastMsg: TIMMessage? = null
            if (i != 0) {
                lastMsg = timMessages[i - 1]
            }
            if (i == timMessages.size - 1 && firstMessage != null) {
                firstMessage.setHasTime(timMessages[i])
            }
            val systemMessage = SystemMessage(timMessages[i])
            systemMessage.setHasTime(lastMsg)
            retList.add(systemMessage)
        }
        return retList
    }

    /**
     * A null anchor asks for the newest 20 messages; they are prepended so that any live messages
     * already appended stay last.
     */
    fun fetchLatestMessages() {
        conversation?.getMessage(20, null, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(timMessages: List<TIMMessage>?) {
                LogUtil.logTrace("tim getMessage onSuccess : " + timMessages?.size)
                if (timMessages == null || timMessages.isEmpty()) {
                    updateHasMore(0, 20)
                    return
                }
                updateHasMore(timMessages.size, 20)
                messages.addAll(0, convertMessages(null, timMessages.reversed()))
                adapter?.notifyDataSetChanged()
                scrollToBottom()
                // Shown in the open conversation: read up to the newest (the page's first).
                markMessageRead(timMessages.first())
            }

            override fun onError(code: Int, desc: String?) {
                LogUtil.logWarning("tim getMessage onError : $code, $desc")
                // On failure, paging is turned off, as if history were empty.
                updateHasMore(0, 20)
            }
        })
    }

    private fun updateHasMore(listSize: Int, pageCount: Int) {
        // A full page (20 of 20) may have more behind it and enables pull-to-refresh; a short page
        // of 7 disables it.
        hasMoreHistory = listSize >= pageCount
        if (hasMoreHistory) {
            view?.enableRefresh()
        } else {
            view?.disableRefresh()
        }
    }

    private fun notifyNewMessage() {
        // Assumes the new message was added at the end of the list.
        adapter?.notifyItemInserted(messages.size - 1)
        scrollToBottom()
    }

    private fun scrollToBottom() {
        view?.scrollMessagesTo(messages.size - 1)
    }

    fun showMessageOptions(text: String, message: SystemMessage, position: Int) {
        view?.run {
            // Choosing the first item deletes the message.
            createDeleteDialog(this)
                    .setTitle(R.string.im_message_option_dialog_title)
                    .setItems(R.array.im_message_option_dialog_items_normal) { _, i ->
                        if (i == 0) deleteMessage(message, position)
                    }
                    .create()
                    .show()
        }
    }

    fun showImageOptions(url: String?, message: SystemMessage, position: Int) {
        view?.run {
            // The first item saves the image and the second deletes the message.
            createDeleteDialog(this)
                    .setTitle(R.string.im_message_option_dialog_title)
                    .setItems(R.array.im_message_option_dialog_items_image) { _, i ->
                        when (i) {
                            0 -> saveImage(url)
                            1 -> deleteMessage(message, position)
                        }
                    }
                    .create()
                    .show()
        }
    }

    /**
     * Asks for storage permission, downloads the image through Glide's cache as a File, then
     * copies it into the download directory off the main thread.
     */
    private fun saveImage(url: String?) {
        if (url == null || url.isEmpty()) {
            view?.showToastResource(R.string.im_message_image_save_fail)
            return
        }
        view?.run {
            circularRequestExternalStoragePermission {
                val glide = Glide.with(this)
                val builder = glide.downloadOnly()
                builder.load(url)
                builder.into(object : SimpleTarget<File>() {
                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                        view?.showToastResource(R.string.im_message_image_saving)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        view?.showToastResource(R.string.im_message_image_save_fail)
                    }

                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        // Named by the MD5 of the cache path, so the same cached file is always
                        // saved to the same destination name.
                        val fileName = "${Md5Util.md5HexString(resource.absolutePath)}.jpg"
                        val destFile = File(FileManager.getDownloadDir(), fileName)
                        val disposable = FileManager.copyFileAsync(resource, destFile)
                                .compose(RxTransformers.getSchedulerTransformer())
                                .subscribe(object : Consumer<Boolean> {
                                    override fun accept(t: Boolean) {
                                        if (t.booleanOrDefault()) {
                                            // Asks the media scanner to index the copy so that
                                            // gallery apps can list it.
                                            val intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://${destFile.absolutePath}"))
                                            view?.sendBroadcast(intent)
                                            view?.showToastResource(R.string.im_message_image_save_success)
                                        } else {
                                            view?.showToastResource(R.string.im_message_image_save_fail)
                                        }
                                    }
                                }, object : Consumer<Throwable> {
                                    override fun accept(t: Throwable) {
                                        view?.showToastResource(R.string.im_message_image_save_fail)
                                    }
                                })
                        // Held in the base presenter's disposables together with its other
                        // subscriptions.
                        disposables.add(disposable)
                    }
                })
            }
        }
    }

    private fun deleteMessage(msg: SystemMessage, position: Int) {
        // A position beyond the list means the adapter is showing stale data, so it is fully
        // redrawn instead.
        if (position >= messages.size) {
            adapter?.notifyDataSetChanged()
            return
        }
        val timMessage = msg.timMessage
        // Removes the message from SDK storage, then removes it from the shown list.
        timMessage.remove()
        messages.removeAt(position)
        adapter?.notifyItemRemoved(position)
        var l = messages.size - position
        if (l < 0) l = 0
        // Rebinds every row after the removed one. For example, deleting position 3 from 10 rows
        // leaves 9 rows, so 6 rows (positions 3 to 8) are rebound.
        adapter?.notifyItemRangeChanged(position, l)
    }
}
