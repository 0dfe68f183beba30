package me.zennerel.im.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.callstate.UserSession
import app.download.DateUtil
import app.im.ImUnreadManager
import app.ui.util.observeActivity
import app.ui.util.startFeedback
import app.chatroom.create.SystemMessagePresenter
import im.adapter.SystemMessageAdapter

import me.zennerel.common.base.BaseActivity
import me.zennerel.im.R

class SystemMessageActivity : BaseActivity(), View.OnClickListener {
    val presenter by lazy(LazyThreadSafetyMode.NONE) { SystemMessagePresenter(this) }

    override var mFrom: String? = "contact_us"

    override fun useToolbar() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_system_message)
        presenter.initContact()
        observeUnreadCount()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.release()
    }

    fun observeUnreadCount() {
        observeActivity(this, ImUnreadManager.getMilerexUnreadLiveData()) { newCount ->
            presenter.updateUnreadCount(newCount)
        }
    }

    fun setUnreadCount(count: Long) {
        if (count <= 0) {
            findViewById<TextView>(R.id.tv_unread_message)
                .visibility = View.GONE
        } else if (count in 1..99) {
            findViewById<TextView>(R.id.tv_unread_message).apply {
                visibility = View.VISIBLE
                text = count.toString()
            }
        } else if (count > 99) {
            findViewById<TextView>(R.id.tv_unread_message).apply {
                visibility = View.VISIBLE
                text = "99+"
            }
        }
    }

    /**
     * Init views
     */
    fun initViews() {
        setTitle(R.string.im_type_system_message)
        findViewById<ImageView>(R.id.iv_settings).setImageResource(R.drawable.toolbar_menu_help2)
        findViewById<LinearLayout>(R.id.ll_navigation).setOnClickListener(this)
        findViewById<View>(R.id.iv_settings).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_feedback).setOnClickListener(this)

        val schemeColors = intArrayOf(
            R.color.schemeColor1,
            R.color.schemeColor2,
            R.color.schemeColor3,
            R.color.schemeColor4
        )
        findViewById<SwipeRefreshLayout>(R.id.swipe_table_layout).setColorSchemeResources(*schemeColors)
        findViewById<RecyclerView>(R.id.recycler_messages).setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_messages).layoutManager = linearLayoutManager
        findViewById<SwipeRefreshLayout>(R.id.swipe_table_layout).isEnabled = false
        findViewById<SwipeRefreshLayout>(R.id.swipe_table_layout).setOnRefreshListener {
            presenter.loadMore()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_navigation -> onBackPressed()
            R.id.iv_settings -> presenter.openWebPage()

            R.id.tv_feedback -> {
                startFeedback(UserSession.getCurrentUserId(), DateUtil.getNowDateTime(), "")
            }
        }
    }

    fun setupRecyclerView(adapter: SystemMessageAdapter?) {
        findViewById<RecyclerView>(R.id.recycler_messages).adapter = adapter
    }

    fun scrollMessagesTo(position: Int) {
        findViewById<RecyclerView>(R.id.recycler_messages)?.scrollToPosition(position)
    }

    fun stopRefreshing() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_table_layout)?.isRefreshing = false
    }

    fun disableRefresh() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_table_layout)?.isEnabled = false
    }

    fun enableRefresh() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_table_layout)?.isEnabled = true
    }
}
