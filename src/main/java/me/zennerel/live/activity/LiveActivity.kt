package me.zennerel.live.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.module.live.presenter.LivePresenter
import app.ui.util.load
import app.ui.util.loadCircle
import app.ui.util.toastShort
import me.zennerel.common.base.BaseActivity
import me.zennerel.live.R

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
        findViewById<ImageView>(R.id.iv_live_room_close)?.setOnClickListener { presenter?.exitRoom() }
        presenter = LivePresenter(this, intent.getBooleanExtra("isSwitchRoom", false))
    }

    override fun onBackPressed() {
        presenter?.exitRoom()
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
        onlineCount?.text = count
    }

    fun setLiveNotice(text: String?) {
        topic?.text = text.orEmpty()
    }

    /** Leaves the screen once the presenter has left the room. */
    fun exit() {
        presenter = null
    }
}
