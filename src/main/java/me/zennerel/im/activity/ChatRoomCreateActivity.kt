/*
 * Hosts the screen for choosing friends to invite into a new chat room, and hands the data work to
 * a ChatRoomCreatePresenter. That presenter is built lazily with this activity and is first
 * touched by initView in onCreate. The activity wires the search field, the load-more table and
 * the confirm button to presenter calls. Its public methods set up the two lists and show the
 * invite count in the layout; nothing in this class calls them. The presenter's disposables are
 * cleared in onDestroy.
 */
package me.zennerel.im.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lib.common.decoration.SpacingItemDecoration
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.setEnabledAndAlpha
import im.adapter.FriendInviteAdapter
import im.adapter.InvitedUserAdapter
import app.chatroom.create.ChatRoomCreatePresenter
import me.zennerel.common.base.BaseActivity
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.im.R

class ChatRoomCreateActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_chatroom_create)
        // initView is the first use of presenter, so it also creates it; it runs after
        // setContentView and before bindListeners attaches the listeners.
        presenter.initView()
        bindListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.clearDisposables()
    }

    /**
     * Reveals the select-group entry and makes it open ChatRoomListActivity with a bare Intent; no
     * result is requested, so nothing comes back to this screen from that page.
     */
    fun setupSelectGroup() {
        findViewById<TextView>(R.id.tv_select_group).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_select_group).setOnClickListener {
            Intent(this, ChatRoomListActivity::class.java).apply {
                // Inside apply, this is the Intent, so the activity has to be reached through the
                // qualified this@ChatRoomCreateActivity.
                this@ChatRoomCreateActivity.startActivity(this)
            }
        }
    }

    private fun bindListeners() {
        findViewById<EditText>(R.id.et_search_friend).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Every edit, including one that clears the field, searches with the whole current
                // text and the flag true; the load-more path in setupTable passes false to the
                // same call.
                presenter.searchFriends(s.toString(), true)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        findViewById<TextView>(R.id.tv_complete).clickJitter {
            presenter.onConfirmClick()
        }
    }

    /**
     * LazyThreadSafetyMode.NONE skips locking, so first access must happen on one thread; every
     * use in this class is from a lifecycle or UI callback.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { ChatRoomCreatePresenter(this) }

    /**
     * Installs the invite adapter in the swipe table and sets isEnabled to false before attaching
     * the load-more listener. Each page request reads the search field again: an empty key loads
     * more friends, and any other text continues that search; both pass the flag false.
     */
    fun setupTable(adapter: FriendInviteAdapter) {
        findViewById<SwipeRefreshTableView>(R.id.swipe_table_layout).apply {
            setAdapter(adapter)
            isEnabled = false
            setOnLoadMoreListener(object : SwipeRefreshTableView.OnLoadMoreListener{
                override fun onLoadMore() {
                    val key = this@ChatRoomCreateActivity.findViewById<EditText>(R.id.et_search_friend).text.toString()
                    if (key.isEmpty()) {
                        presenter.loadFriends(false)
                    } else {
                        presenter.searchFriends(key, false)
                    }
                }
            })
        }

    }

    fun setInvitedUserRecyclerView(adapter: InvitedUserAdapter) {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rcv_invited_user).addItemDecoration(SpacingItemDecoration(getLengthDimen(6), 0, getLengthDimen(6), 0))
        findViewById<RecyclerView>(R.id.rcv_invited_user).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rcv_invited_user).adapter = adapter
    }

    /**
     * Enables confirm only when size >= min. For example, size 2 and min 3 leave it disabled while
     * the label already shows the count 2. At size 0 the label is the plain finish text, and the
     * button is enabled only if min is 0 or below.
     */
    fun updateCompleteButton(size: Int, min: Int) {
        findViewById<TextView>(R.id.tv_complete).setEnabledAndAlpha(size >= min)
        if (size == 0) {
            findViewById<TextView>(R.id.tv_complete).setText(R.string.im_menu_finish)
        } else {
            findViewById<TextView>(R.id.tv_complete).text = getString(R.string.im_menu_finish_count, size)
        }
    }

    fun stopRefreshing() {
        findViewById<SwipeRefreshTableView>(R.id.swipe_table_layout)?.isRefreshing = false
    }

    /**
     * Hides the search icon as soon as one user is invited and shows it again when none remain.
     */
    fun updateInvitedLayout(size: Int) {
        if (size > 0) {
            findViewById<ImageView>(R.id.iv_search_friend).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_search_friend).visibility = View.VISIBLE
        }
        // the list grows with each invited user, up to the width of four items
        val with = if (size > 4) 208 else 52 * size
        findViewById<RecyclerView>(R.id.rcv_invited_user).apply {
            // The existing layoutParams are changed in place and then assigned back, so the view
            // picks up the new width.
            layoutParams = layoutParams.apply { width = getLengthDimen(with) }
        }
    }

    fun showEmptyView() {
        findViewById<TextView>(R.id.v_empty)?.visibility = View.VISIBLE
    }

    fun hideEmptyView() {
        findViewById<TextView>(R.id.v_empty)?.visibility = View.GONE
    }

    /**
     * Negative positions such as -1 are ignored; if the list has no layout manager yet, the safe
     * call makes this a no-op.
     */
    fun scrollToInvitedUser(position: Int) {
        if (position < 0) {
            return
        }
        findViewById<RecyclerView>(R.id.rcv_invited_user).layoutManager?.scrollToPosition(position)
    }

    companion object
}
