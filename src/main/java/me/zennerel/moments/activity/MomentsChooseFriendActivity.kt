/*
 * Lets the user pick friends for a new moment and returns them to the caller. Search edits,
 * pull-to-refresh and load-more go to MomentsChooseFriendPresenter, which is built with this
 * activity. The public methods below redraw the friends table, the picked strip, the search box,
 * the done button and the empty view. The picked list is read from the presenter only when the
 * activity finishes.
 */
package me.zennerel.moments.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.moments.detail.InviteMemberAdapter
import app.moments.detail.InvitedUserAdapter
import app.moments.detail2.MomentsChooseFriendPresenter
import app.ui.util.clickJitter
import app.ui.util.dp
import me.zennerel.common.base.BaseActivity
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.moments.R

/**
 * Picks the friends a new moment mentions: the friends list (searchable, paged), the strip of
 * those picked, and a done button that hands them back under "MomentFriendList".
 */
class MomentsChooseFriendActivity : BaseActivity() {

    /**
     * Built on first use, which onCreate reaches after setContentView; NONE skips locking because
     * only the main thread touches it.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { MomentsChooseFriendPresenter(this) }
    /**
     * Needs the layout set first, so it must not be read before setContentView.
     */
    private val table by lazy(LazyThreadSafetyMode.NONE) { findViewById<SwipeRefreshTableView>(R.id.swipe_table_layout) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moment_activity_choose_friend)
        setTitle(R.string.moments_notify_who)
        findViewById<TextView>(R.id.tv_complete).clickJitter { finishWithResult() }
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            // Every edit hands the whole current text to the presenter, with true as the second
            // argument.
            override fun afterTextChanged(s: Editable) = presenter.onSearchTextChanged(s.toString(), true)
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // Pull-to-refresh asks for friends with true, load-more with false.
        table.setOnRefreshListener { presenter.loadFriends(true) }
        table.setOnLoadMoreListener { presenter.loadFriends(false) }
        // Runs after all listeners are attached: adapters first, then the initial count.
        presenter.initAdapters()
        presenter.updateSelectedCount()
    }

    override fun onDestroy() {
        // The presenter's disposables are cleared before super.onDestroy runs.
        presenter.disposables.clear()
        super.onDestroy()
    }

    fun bindAdapter(adapter: InviteMemberAdapter) {
        table.setAdapter(adapter)
    }

    fun setInvitedUserRecyclerView(adapter: InvitedUserAdapter?) {
        findViewById<RecyclerView>(R.id.rv_invited).apply {
            layoutManager = LinearLayoutManager(this@MomentsChooseFriendActivity, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }
    }

    fun scrollInvitedToPosition(position: Int) {
        // A negative position, such as -1, is ignored.
        if (position >= 0) findViewById<RecyclerView>(R.id.rv_invited).scrollToPosition(position)
    }

    /** The search box narrows as the strip of picked friends grows (40 dp a friend, up to two thirds of the screen); its icon shows while none is picked. */
    fun updateSearchIconAndWidth(count: Int) {
        val invited = findViewById<RecyclerView>(R.id.rv_invited)
        invited.visibility = if (count > 0) View.VISIBLE else View.GONE
        // Example at 3 px per dp on a 1080 px wide screen: 4 friends give 480 px, while 7 would
        // give 840 px but are capped at 720.
        invited.layoutParams = invited.layoutParams.apply { width = minOf(count * 40.dp, resources.displayMetrics.widthPixels * 2 / 3) }
        // Resource 0 means no left icon.
        findViewById<EditText>(R.id.et_search).setCompoundDrawablesWithIntrinsicBounds(if (count > 0) 0 else R.drawable.moments_search_icon, 0, 0, 0)
    }

    /** The done button shows the count and is enabled from min picked friends on. */
    fun updateCompleteButton(count: Int, min: Int) {
        findViewById<TextView>(R.id.tv_complete).apply {
            text = getString(R.string.moments_choose_friend_done, count)
            // With min 1, zero picks leave the button disabled.
            isEnabled = count >= min
        }
    }

    fun stopRefreshing() {
        table.isRefreshing = false
    }

    fun showEmptyView() {
        findViewById<View>(R.id.v_empty).visibility = View.VISIBLE
    }

    fun hideEmptyView() {
        findViewById<View>(R.id.v_empty).visibility = View.GONE
    }

    fun finishWithResult() {
        // The presenter's list travels as a parcelable list extra, so the caller reads it back
        // with the same key.
        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("MomentFriendList", presenter.getSelectedFriends()))
        finish()
    }
}
