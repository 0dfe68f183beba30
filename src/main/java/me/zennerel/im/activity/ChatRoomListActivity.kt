/*
 * Shows a vertical list of chat rooms to pick from, with a search field whose every edit goes to a
 * lazily created ChatRoomListPresenter. onCreate inflates the layout, lets the presenter
 * initialize, and then sets the title and the search listener. The presenter's disposables are
 * cleared in onDestroy.
 */
package me.zennerel.im.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import im.adapter.ChatRoomAdapter
import app.chatroom.create.ChatRoomListPresenter
import me.zennerel.common.base.BaseActivity
import me.zennerel.im.R

class ChatRoomListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_chatroom_list)
        presenter.initView()
        initSearch()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.clearDisposables()
    }

    private fun initSearch() {
        setTitle(R.string.im_chat_room_select_title)
        findViewById<EditText>(R.id.et_search_friend).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // The raw Editable, which may be null, is passed on unchanged; turning it into a
                // query is left to the presenter.
                presenter.onSearchChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    private val presenter by lazy(LazyThreadSafetyMode.NONE) { ChatRoomListPresenter(this) }

    /**
     * Attaches the given adapter with a vertical LinearLayoutManager; nothing in this class calls
     * it.
     */
    fun setUpView(adapter: ChatRoomAdapter) {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rl_group_list).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rl_group_list).adapter = adapter
    }

    /**
     * Both empty-view toggles use a safe call, so they do nothing when the layout lacks
     * iv_group_list_empty.
     */
    fun showEmptyView() {
        findViewById<TextView>(R.id.iv_group_list_empty)?.visibility = View.VISIBLE
    }

    fun hideEmptyView() {
        findViewById<TextView>(R.id.iv_group_list_empty)?.visibility = View.GONE
    }
}
