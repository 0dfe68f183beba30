/*
 * Runs the screen where a user writes and publishes a moment: text with @-mentions, a topic,
 * location, an anonymous mode, a voice clip and a photo strip. The activity acts as the view.
 * initViews wires every widget to a MomentsPostPresenter call, and lifecycle events (activity
 * results, state save and restore, destroy) are forwarded to the same presenter. The presenter's
 * state (topic, anonymous, avatar, friends) is shared with this class, which reads and writes it
 * directly. After each content change, updatePublishButton recomputes whether publishing is
 * allowed from presenter.canPost and the 240-character limit.
 */
package me.zennerel.moments.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission2.requestPermissionWithGuideAndSetting
import app.text.mention.MentionEditor
import app.lib.common.decoration.SpacingItemDecoration
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.dpToPx
import app.download.FileUtils
import app.ui.util.hideInput
import app.ui.util.listOrDefault
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setTextColorResource
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import me.zennerel.moments.anonymous.AnonymousPostDialog
import app.moments.detail.DelegateTouchCallback
import app.moments.detail.PostPhotoAdapter
import app.moments.detail2.MomentsPostPresenter
import me.zennerel.common.base.BaseActivity
import me.zennerel.common.widget.AudioPlayView
import me.zennerel.common.widget.RecordAudioDialog
import me.zennerel.common.widget.RecordAudioView
import me.zennerel.model.data.moments.SpanUser
import me.zennerel.model.data.user.Friend
import me.zennerel.moments.R
import me.zennerel.moments.widget.RecordAudioViewClick
import java.util.Collections

class MomentsPostActivity : BaseActivity() {

    /**
     * Created on first access with no locking, so it must only be touched from one thread, such as
     * the UI thread.
     */
    val presenter: MomentsPostPresenter by lazy(LazyThreadSafetyMode.NONE) { MomentsPostPresenter(this) }

    // 用户行为跟踪中标记用户进入发布动态时的页面的名称
    private var from: String? = "express_feed"

    /**
     * Bound to the content EditText in initViews; setAtUser also uses it to turn each SpanUser
     * into appendable mention text.
     */
    private val spanHelper = MentionEditor()

    override var mFrom: String?
        get() = from
        set(value) { from = value }

    /**
     * Routes a page exit to the same confirmation used by the back key and the cancel button, so
     * the screen never closes without asking.
     */
    override fun exitPage() {
        this.showDiscardDialog()
    }

    /**
     * The "quit" button records the post tracking event and then finishes. The "cancel" button has
     * no listener and only dismisses the dialog.
     */
    fun showDiscardDialog() {
        val dialog = dialogBuilder(this)
                .setMessage(this.getString(R.string.moments_exit_this_edit))
                .setNegativeButton(R.string.quit){ _, _ ->
                    this.presenter.trackPostEvent()
                    this.finish()
                }
                .setPositiveButton(R.string.cancel, null)
                .create()
        // Assist and autofill are turned off on the dialog before it is shown.
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from activities started here, such as the friend chooser that chooseFriends
        // starts with request code 4, are handed to the presenter after the framework's own
        // handling.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Replaces the default finish so that back always goes through the discard confirmation.
     */
    override fun onBackPressed() {
        showDiscardDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moments_activity_post)
        // Views and listeners, including the mention binding, are set up before the presenter
        // reads the launch intent, so any view updates it makes land on wired widgets.
        initViews()
        presenter.initPostFromIntent()
    }

    override fun onDestroy() {
        // Pending presenter subscriptions are cleared before the base class tears the activity
        // down.
        presenter.clearDisposables()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Stops voice playback whenever the screen leaves the foreground.
        findViewById<AudioPlayView>(R.id.apv_moment_voice).stopPlayback()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The post draft lives in the presenter, so the presenter restores it from the same bundle
        // that onSaveInstanceState writes.
        presenter.restoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveInstanceState(outState)
    }

    // ===============================================================================================
    // 控件样式相关
    // ===============================================================================================

    @SuppressLint("ClickableViewAccessibility")
    fun initViews() {
        // The title is cleared so the toolbar shows no label, and the toolbar and status bar share
        // one background color.
        setTitle(null)
        findViewById<Toolbar>(me.zennerel.core.R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.zennerel_color_c13))
        window?.statusBarColor = ContextCompat.getColor(this, R.color.zennerel_color_c13)

        // Lets the mention helper track @-spans inside the content field.
        spanHelper.bind(findViewById(R.id.et_moment_content))

        findViewById<TextView>(R.id.tv_cancel).clickJitter { showDiscardDialog() }
        findViewById<TextView>(R.id.tv_moment_topic).clickJitter {
            // Passes the current label text, which is the "add topic" placeholder when no topic is
            // set (see setTopic). The publish button is rechecked right after the editor is
            // opened.
            presenter.openTopicEditor(findViewById<TextView>(R.id.tv_moment_topic).text.toString())
            updatePublishButton()
        }

        // 用户输入内容监听
        findViewById<EditText>(R.id.et_moment_content).addTextChangedListener(object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable) {
                // The limit is not enforced on input. At 240 or more characters a toast appears on
                // every change, and updatePublishButton disables publishing once the length passes
                // 240.
                if (s.length >= 240) {
                    showToastResource(R.string.moments_input_max)
                }
                updatePublishButton()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
                // Guards the index reads below, for example after a deletion where start points at
                // or past the new end.
                if (sequence.length <= start) {
                    return
                }
                // Typing a single '@' hides the keyboard and opens the friend chooser instead of
                // continuing to edit.
                if ('@' == sequence[start] && count == 1) {
                    this@MomentsPostActivity.hideInput(findViewById<EditText>(R.id.et_moment_content))
                    chooseFriends()
                    return
                }
                // If inserted text starts with '@', ends with a space and directly follows another
                // '@', the earlier '@' is deleted so only one remains. The delete re-enters this
                // watcher with the shortened text.
                if (sequence[start] == '@' && start > 0 && sequence[start + count - 1] == ' ' && '@' == sequence[start - 1]) {
                    findViewById<EditText>(R.id.et_moment_content).text.delete(start - 1, start)
                }
            }
        })

        // 禁止输入内容与page scroll事件冲突
        findViewById<EditText>(R.id.et_moment_content).setOnTouchListener { _, _ ->
            findViewById<EditText>(R.id.et_moment_content).parent.requestDisallowInterceptTouchEvent(true)
            false
        }

        // 位置相关
        findViewById<TextView>(R.id.tv_fetch_location).clickJitter { presenter.requestLocation() }
        // Clearing the location goes through the presenter, which owns the location request.
        findViewById<ImageView>(R.id.iv_delete_location).clickJitter { presenter.cancelLocationRequest() }

        // 匿名相关
        findViewById<TextView>(R.id.tv_moment_anonymous).clickJitter { toggleAnonymous() }
        // Removing the topic reuses setTopic(null), which restores the placeholder, hides this
        // icon and clears presenter.topic.
        findViewById<AppCompatImageView>(R.id.iv_moment_delete).clickJitter { setTopic(null) }

        // Shares the same anonymous check and friend list as the '@' shortcut.
        findViewById<TextView>(R.id.tv_moment_notify).clickJitter { chooseFriends() }

        // 语音录制
        findViewById<RecordAudioViewClick>(R.id.v_record_audio).setValidDuration(3000L)
        findViewById<RecordAudioViewClick>(R.id.v_record_audio).setOnDialogTouchListener(object : RecordAudioDialog.TouchListener{
            // While the recording dialog is shown, a finger lifted inside the recorder's global
            // visible rectangle counts as a click on the recorder. Lifting elsewhere does nothing
            // here.
            override fun onTouch(ev: MotionEvent) {
                if (ev.action == MotionEvent.ACTION_UP) {
                    val r = Rect()
                    findViewById<RecordAudioViewClick>(R.id.v_record_audio).getGlobalVisibleRect(r)
                    if (r.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                        findViewById<RecordAudioViewClick>(R.id.v_record_audio).performClick()
                    }
                }
            }
        })
        // Maps each recorder callback onto a presenter step. canRecord returns the presenter's
        // createRecordFile result, so recording depends on that file being created.
        findViewById<RecordAudioViewClick>(R.id.v_record_audio).setOnRecordListener(object : RecordAudioView.OnRecordListener {

            // A cancelled recording is reported through onRecordPress.
            override fun onRecordCancelled() {
                presenter.onRecordPress()
            }

            override fun canRecord(): Boolean {
                return presenter.createRecordFile()
            }

            override fun onRecordStarted() {
                presenter.onRecordStart()
            }

            override fun onRecordFinished() {
                presenter.startRecordTimer()
            }

            // After the permission guide, the same retry runs whichever of the two outcomes
            // occurs.
            override fun onPermissionDenied(permission: String) {
                this@MomentsPostActivity.requestPermissionWithGuideAndSetting(permission,
                        { findViewById<RecordAudioViewClick>(R.id.v_record_audio).startRecording() },
                        { findViewById<RecordAudioViewClick>(R.id.v_record_audio).startRecording() }
                )
            }

        })

        findViewById<AudioPlayView>(R.id.apv_moment_voice).apply {
            // The flag is captured by both lambdas and tracks whether playback is believed active.
            // A click while playing stops playback and yields false; otherwise it yields true.
            // playEnd resets the flag so the next click starts playback again.
            var play = false
            onClick = {
                play = if (play) {
                    stopPlayback()
                    false
                } else {
                    true
                }
                play
            }

            playEnd = { play = false }
        }


        // Returns the voice area to its empty state: the clip and its text are hidden, the
        // recorder is shown again, and the presenter deletes the recorded file.
        findViewById<AppCompatImageView>(R.id.iv_delete_moment_voice)
                .clickJitter {
                    findViewById<Group>(R.id.gp_voice).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_comment_voice_text).visibility = View.GONE
                    findViewById<RecordAudioViewClick>(R.id.v_record_audio).visibility = View.VISIBLE
                    presenter.deleteRecordFile()
                }

        findViewById<TextView>(R.id.tv_publish).clickJitter {
            // The raw field text is sent as is; mention spans are not included in the string.
            presenter.publishMoment(findViewById<EditText>(R.id.et_moment_content).text.toString())
        }
    }

    // ===============================================================================================
    // 位置相关领域
    // ===============================================================================================

    /**
     * 显示获取位置入口
     */
    fun showFetchingLocation() {
        // The location area has three states. This one shows only the prompt entry and hides the
        // chosen-location group.
        findViewById<TextView>(R.id.tv_fetch_location).text = this.getString(R.string.moments_where_you_are)
        findViewById<Group>(R.id.gp_location).visibility = View.GONE
        findViewById<TextView>(R.id.tv_fetch_location).visibility = View.VISIBLE
    }

    /**
     * 正在标记位置
     */
    fun showComputingLocation() {
        // This state shows the location group with an in-progress message until setLocation
        // replaces the text.
        findViewById<TextView>(R.id.tv_moment_location).text = this.getString(R.string.moments_compute_location)
        findViewById<TextView>(R.id.tv_fetch_location).visibility = View.GONE
        findViewById<Group>(R.id.gp_location).visibility = View.VISIBLE
    }

    /**
     * 显示位置信息
     */
    fun setLocation(location: String) {
        findViewById<TextView>(R.id.tv_moment_location).text = location
    }

    // ===============================================================================================
    // 话题
    // ===============================================================================================

    fun setTopic(title: String?) {
        // A null or blank title selects the placeholder text, the empty-style start icon and color
        // c8, and hides the delete icon. A non-blank title selects the filled style. Either way
        // presenter.topic is updated through stringOrDefault and the publish button is rechecked.
        findViewById<TextView>(R.id.tv_moment_topic).text = if (title.isNullOrBlank()) this.getText(R.string.moments_add_topic) else title
        findViewById<TextView>(R.id.tv_moment_topic).setCompoundDrawablesRes(if (title.isNullOrBlank()) R.drawable.moments_post_topic_start_lark_empty else R.drawable.moments_post_topic_start_lark
                , 0
                , R.drawable.moments_post_topic_end_lark
                , 0)

        findViewById<TextView>(R.id.tv_moment_topic).setTextColorResource(if (title.isNullOrBlank()) R.color.zennerel_color_c8 else R.color.zennerel_color_c6)
        findViewById<AppCompatImageView>(R.id.iv_moment_delete).setVisibleOrGone(!title.isNullOrBlank())
        presenter.topic = title.stringOrDefault()
        updatePublishButton()
    }

    // ===============================================================================================
    // 语音
    // ===============================================================================================

    /**
     * 成功录制语音
     */
    fun setVoiceText(content: String) {
        // The recorder is hidden once a clip exists. The transcription line is shown only when
        // content is non-empty, while the player group is always shown.
        findViewById<RecordAudioViewClick>(R.id.v_record_audio).visibility = View.GONE
        if (content.isEmpty()) {
            findViewById<TextView>(R.id.tv_comment_voice_text).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_comment_voice_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_comment_voice_text).text = content
        }
        findViewById<Group>(R.id.gp_voice).visibility = View.VISIBLE
        updatePublishButton()
    }

    /**
     * Both getters read live widget state rather than presenter fields.
     */
    fun getContentText() = findViewById<EditText>(R.id.et_moment_content).text.toString()
    fun getVoiceDuration() = findViewById<AudioPlayView>(R.id.apv_moment_voice).duration

    fun finishRecording() {
        findViewById<RecordAudioViewClick>(R.id.v_record_audio)?.markCancelled()
    }

    fun resetRecord() {
        findViewById<RecordAudioViewClick>(R.id.v_record_audio)?.resetView()
    }

    // ===============================================================================================
    // 图片
    // ===============================================================================================

    fun setUpPhoto(adapter: PostPhotoAdapter) {
        // Sets up a horizontal strip with 2 dp spacing on every side of each photo.
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        val space = dpToPx(2)
        val decoration = SpacingItemDecoration(space, space, space, space)
        findViewById<RecyclerView>(R.id.recycler_moment_photo).addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.recycler_moment_photo).layoutManager = manager
        findViewById<RecyclerView>(R.id.recycler_moment_photo).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_moment_photo).setHasFixedSize(true)

        // Long-press dragging is attached through the delegate helper. handleShareIntent must run
        // after the adapter is attached, because it looks the adapter up from this RecyclerView.
        val helper =
                DelegateTouchCallback.DelegateItemTouchHelper(PhotoDragCallback())
        helper.attachToRecyclerView(findViewById<RecyclerView>(R.id.recycler_moment_photo))
        handleShareIntent()
    }

    inner class PhotoDragCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Grid layouts allow dragging in all four directions, and any other layout manager
            // allows only up and down. Swiping is always disabled.
            return if (recyclerView.layoutManager is GridLayoutManager) {
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                val swipeFlags = 0
                makeMovementFlags(dragFlags, swipeFlags)
            } else {
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                val swipeFlags = 0
                makeMovementFlags(dragFlags, swipeFlags)
            }
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // The last position is never accepted as a drop target. With 4 items (lastIndex 3),
            // moving item 0 onto 3 is refused, while moving 0 onto 1 swaps the two list entries
            // and animates the move.
            val adapter = recyclerView.adapter as? PostPhotoAdapter
            val photos = adapter?.photoUrlSet.listOrDefault()
            if (target.bindingAdapterPosition == photos.lastIndex) {
                return false
            }
            Collections.swap(photos, viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
            recyclerView.adapter?.notifyItemMoved(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
            return true
        }

        /**
         * Dragging starts on long press.
         */
        override fun isLongPressDragEnabled() = true

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    }

    fun updatePublishButton() {
        // Publishing needs both the presenter's approval of the text and a length of at most 240.
        // For example, 240 characters can pass, while 241 always disables the button.
        val isEnable = presenter.canPost(findViewById<EditText>(R.id.et_moment_content).text.toString())
                && findViewById<EditText>(R.id.et_moment_content).length() <= 240
        findViewById<TextView>(R.id.tv_publish).setEnabled(isEnable)
    }

    fun handleShareIntent() {
        // The share type picks the payload: 1 means text, 2 means one image Uri, and 3 means an
        // array of Uris. A missing extra (-1) or any other value imports nothing.
        val shareType = intent.getIntExtra("shareType", -1)
        when (shareType) {
            1 -> { // 文字
                val text = intent.getStringExtra("shareData")
                text?.apply {
                    findViewById<EditText>(R.id.et_moment_content).setText(text)
                }

            }
            2 -> { // 分享一张图片过来
                val uri = intent.getParcelableExtra<Uri>("shareData")
                uri?.apply {
                    val adapter = findViewById<RecyclerView>(R.id.recycler_moment_photo)
                        .adapter as? PostPhotoAdapter
                    adapter?.addPhoto(FileUtils.getRealPath(this@MomentsPostActivity, this))
                }
            }
            3 -> { // 分享多张图片过来
                val array = intent.getParcelableArrayExtra("shareData")
                array?.apply {
                    val adapter = findViewById<RecyclerView>(R.id.recycler_moment_photo)
                        .adapter as? PostPhotoAdapter
                    val photos = arrayListOf<String>()
                    array.forEach { uri ->
                        val realUri = uri as? Uri
                        // Array elements that are not Uris are still added, as whatever
                        // stringOrDefault yields for null.
                        photos.add(realUri?.let { FileUtils.getRealPath(this@MomentsPostActivity, it) }.stringOrDefault())
                    }
                    adapter?.addPhotos(photos)
                }
            }
        }
        // Resetting the extra makes any later call find -1 and import nothing, so shared content
        // is added only once.
        intent.putExtra("shareType", -1)
    }

    fun toggleAnonymous() {
        // Turning anonymous mode on is refused while the text holds @-mentions, and then nothing
        // changes. Otherwise the flag, the hint and the chosen avatar are all stored.
        showDialogWithTag(AnonymousPostDialog.newInstance { isAnonymous, character ->
            if (isAnonymous && presenter.hasAtUsers(findViewById(R.id.et_moment_content))) {
                showToastResource(R.string.moments_notallow_anonymous)
                return@newInstance
            }
            presenter.anonymous = isAnonymous
            setAnonymousHint(isAnonymous)
            presenter.avatar = character
        }, "anonymousPost")
    }

    fun setAnonymousHint(isAnonymous: Boolean) {
        findViewById<TextView>(R.id.tv_moment_anonymous)
                .setText(if (isAnonymous) R.string.moments_post_anonymous_hint1 else R.string.moments_post_anonymous_hint2)
    }

    fun chooseFriends() {
        // Mentions and anonymous mode exclude each other, so anonymous mode blocks choosing
        // friends.
        if (presenter.anonymous) {
            showToastResource(R.string.moments_notallow_atuser)
            return
        }
        // Friends whose spans were erased from the text are dropped first, so the chooser receives
        // only the mentions still present.
        presenter.removeDeletedAtUsers(findViewById(R.id.et_moment_content))
        val intent = Intent(this@MomentsPostActivity, MomentsChooseFriendActivity::class.java)
        intent.putExtra("MomentFriendList", presenter.friends)
        startActivityForResult(intent, 4)
    }

    // ===============================================================================================
    // 语音
    // ===============================================================================================

    fun setVoice(url: String = findViewById<AudioPlayView>(R.id.apv_moment_voice).audioUrl,
                 duration: Int = findViewById<AudioPlayView>(R.id.apv_moment_voice).duration) {
        // The defaults read the player's current values, so passing only one argument keeps the
        // other unchanged.
        findViewById<AudioPlayView>(R.id.apv_moment_voice).audioUrl = url
        findViewById<AudioPlayView>(R.id.apv_moment_voice).duration = duration
    }


    /**
     * Every SpanUser span whose userId matches has its text erased and its span removed, which
     * also fires the content watcher.
     */
    fun removeAtUser(friend: Friend) {
        findViewById<EditText>(R.id.et_moment_content).text.apply {
            getSpans(0, findViewById<EditText>(R.id.et_moment_content).length(), SpanUser::class.java)
                    .forEach { span ->
                        if (span.userId == friend.userId) {
                            replace(getSpanStart(span), getSpanEnd(span), "")
                            removeSpan(span)
                        }
                    }
        }
    }

    /**
     * Each mention is appended at the end of the text followed by a space, regardless of cursor
     * position. This relies on the field's Editable being a SpannableStringBuilder.
     */
    fun setAtUser(atUser: List<SpanUser>) {
        for (item in atUser) {
            findViewById<EditText>(R.id.et_moment_content).text.apply {
                (this as SpannableStringBuilder).append(spanHelper.toSpannable(item)).append(" ")
            }
        }
    }

}
