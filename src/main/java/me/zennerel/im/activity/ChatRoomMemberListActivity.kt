/*
 * Lists a chat room's members with a search box and an optional edit mode for removing them. Data
 * work goes to a lazily built ChatRoomMemberPresenter, which is set up through initFromIntent in
 * onCreate. Two flags drive the options menu: menuVisible decides whether any menu appears, and
 * editing chooses between the edit and complete menus. Each menu tap rebuilds the menu and reports
 * the mode to the presenter. Back presses and exitPage both leave closing the page to the
 * presenter's finishWithResult.
 */
package me.zennerel.im.activity

import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import im.adapter.MemberAdapter
import app.chatroom.create.ChatRoomMemberPresenter
import me.zennerel.common.base.BaseActivity
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatRoomMember

class ChatRoomMemberListActivity : BaseActivity(), SearchView.OnQueryTextListener {
    @JvmField
    var editing = false //是否处于编辑删除成员状态

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_chatroom_member_list)
        presenter.initFromIntent()
        initSearchView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.clearDisposables()
    }

    private var menuVisible: Boolean = false //是否支持编辑删除成员状态

    /**
     * Only stores the flag; the menu reflects it the next time onCreateOptionsMenu runs, for
     * example after invalidateOptionsMenu.
     */
    fun setMenuVisible(menuVisible: Boolean) {
        this.menuVisible = menuVisible
    }

    /**
     * Returns true even when nothing is inflated, so the possibly empty menu is still displayed
     * when menuVisible is false.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (menuVisible) {
            if (editing) {
                this.menuInflater.inflate(R.menu.complete, menu)
            } else {
                this.menuInflater.inflate(R.menu.im_chatroom_edit, menu)
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // menu_edit enters edit mode and menu_complete leaves it. Any other item leaves editing
        // unchanged, but still triggers the menu rebuild and the setEditMode call below.
        when (item.itemId) {
            R.id.menu_edit -> editing = true
            R.id.menu_complete -> editing = false
        }
        // Rebuilding the menu swaps edit for complete, or back again, to match the new flag.
        invalidateOptionsMenu()
        presenter.setEditMode(editing)
        return super.onOptionsItemSelected(item)
    }

    fun initSearchView() {
        setTitle(R.string.im_chat_room_member_list_title)

        // Reaches into the SearchView's inner text field and magnifier icon by their ids and casts
        // them; if the SearchView lacks either view, the cast fails.
        val searchEditText = findViewById<SearchView>(R.id.search_member).findViewById(R.id.search_src_text) as SearchView.SearchAutoComplete
        searchEditText.textSize = 14f
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.zennerel_color_c9))
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.zennerel_color_c6))

        val searchIcon = findViewById<SearchView>(R.id.search_member).findViewById(R.id.search_mag_icon) as ImageView
        // The icon gets fresh wrap-content params, centered with every margin zeroed, which
        // replace its previous layout params.
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER
        lp.leftMargin = 0
        lp.marginStart = 0
        lp.rightMargin = 0
        lp.marginEnd = 0
        searchIcon.layoutParams = lp
        findViewById<SearchView>(R.id.search_member).setOnQueryTextListener(this)
        // Focus is cleared after the listener is attached, so the field starts unfocused.
        findViewById<SearchView>(R.id.search_member).clearFocus()
    }

    /**
     * Returning false leaves submit to the SearchView's default handling; filtering happens only
     * on text change.
     */
    override fun onQueryTextSubmit(key: String): Boolean {
        return false
    }

    override fun onQueryTextChange(key: String): Boolean {
        // Every change, including clearing the box to an empty string, goes to the presenter;
        // returning false keeps the SearchView's default suggestion behaviour.
        presenter.onQueryChanged(key)
        return false
    }

    /**
     * This and the two visibility toggles below look up TextView? with a safe call, so they are
     * no-ops if tv_member_count is absent.
     */
    fun setMemberCount(countText: String?) {
        findViewById<TextView?>(R.id.tv_member_count)?.text = countText
    }

    fun showMemberCount() {
        findViewById<TextView?>(R.id.tv_member_count)?.visibility = View.VISIBLE
    }

    fun hideMemberCount() {
        findViewById<TextView?>(R.id.tv_member_count)?.visibility = View.GONE
    }

    fun setupRecyclerView(adapter: MemberAdapter?) {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_members).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recycler_members).adapter = adapter
    }

    fun showKickDialog(model: ChatRoomMember, position: Int) {
        // Confirm removes the given member through the presenter; cancel has no listener and only
        // dismisses the dialog.
        val dialog = dialogBuilder(this)
                .setMessage(R.string.im_chat_room_kick_dialog_message)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    presenter.removeMember(model)
                }.setNegativeButton(R.string.cancel, null).create()
        // Assist and autofill are turned off on the dialog before it is shown.
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    /**
     * super.onBackPressed is not called, so the activity does not close here; leaving the page is
     * up to finishWithResult.
     */
    override fun onBackPressed() {
        presenter.finishWithResult()
    }

    override fun exitPage() {
        presenter.finishWithResult()
    }

    /**
     * Unsynchronized lazy: the first use is initFromIntent in onCreate, and every other use comes
     * from UI callbacks after it.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { ChatRoomMemberPresenter(this) }

    companion object
}
