/*
 * Shows a bottom dialog for finding another user to invite to a PK link. It has a recommended list
 * with pull-to-refresh and load-more, and a search box that swaps the list for a single result
 * card. The mode from newInstance travels through the fragment arguments to presenter.setupPkList
 * in onViewCreated. Touching the search field switches the header into search mode, and the cancel
 * button switches it back. The result card's invite button disables itself on tap, and only
 * resetInviteButton turns it back on.
 */
package live.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.DialogFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.cache.base.BaseFragment
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.loadCircle
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.stringOrDefault
import app.live.util.LiveLinkType
import live.adapter.PkFriendAdapter
import app.live.presenter.PkInvitePresenter

import kotlinx.android.synthetic.main.live_fragment_pk_search.*

import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.live.R
import me.zennerel.model.data.live.LivePKOwner
import me.zennerel.model.data.user.UserGender

/**
 * 直播PK中进行其他用户的查询用户信息窗口
 */
class PkSearchDialog : BaseFragment() {

    private var inputMethodManager: InputMethodManager? = null

    /**
     * Created on first use without locking. It is first reached in onViewCreated, and onDestroy
     * uses it to clear its disposables.
     */
    val presenter by lazy(LazyThreadSafetyMode.NONE) {
        PkInvitePresenter(this)
    }

    companion object Factory {

        /**
         * The mode is stored under the "mode" key, which onViewCreated reads back.
         */
        fun newInstance(mode: Int): PkSearchDialog {
            val dialog = PkSearchDialog()
            val args = Bundle()
            args.putInt("mode", mode)
            dialog.arguments = args

            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_BottomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Bottom gravity is set on the dialog window before the content view is inflated.
        this.dialog?.window?.attributes?.gravity = Gravity.BOTTOM

        return inflater.inflate(R.layout.live_fragment_pk_search, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.clearDisposables()
    }

    override fun onStart() {
        super.onStart()
        val dm = resources.displayMetrics
        // The dialog is 74% of the screen height, so a 2000 px tall display gives a 1480 px
        // dialog.
        val h = (dm.heightPixels * 0.74).toInt()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, h)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to LiveLinkType.PK.value when the arguments are missing or lack the key.
        val mode = arguments?.getInt("mode", LiveLinkType.PK.value) ?: LiveLinkType.PK.value
        presenter.setupPkList(mode)
        this.bindListeners()
    }

    fun showRefreshing(): Unit {
        rcv_invite_friends.setRefreshing(true)
    }

    fun hideRefreshing(): Unit {
        rcv_invite_friends.setRefreshing(false)
    }

    fun hideEmptyTips(): Unit {
        tv_empty_tips.visibility = View.GONE
    }

    fun showEmptyTips(): Unit {
        tv_empty_tips.visibility = View.VISIBLE
    }

    /**
     * Resets the button before hiding the card, so a disabled, dimmed state from an earlier invite
     * does not carry over to the next result.
     */
    fun hideSearchUid(): Unit {
        resetInviteButton()
        ll_search_uid.visibility = View.GONE
    }

    fun resetInviteButton() {
        tv_invite_search.isEnabled = true
        tv_invite_search.alpha = 1f
        tv_invite_search.setText(R.string.live_pk_invite)
    }

    fun setSearchFriend(c: LivePKOwner?): Unit {
        // A null owner or a userId of 0 counts as no match, so the empty tip shows instead of the
        // card.
        if (c == null || c.userId == 0) {
            ll_search_uid.visibility = View.GONE
            tv_empty_tips.visibility = View.VISIBLE
            return
        }

        ll_search_uid.visibility = View.VISIBLE
        tv_empty_tips.visibility = View.GONE
        cir_avatar_search.loadCircle(c.avatar.stringOrDefault(), PictureType.AVATAR)
        // The listener captures c, so tapping the avatar opens the page of this result's userId.
        cir_avatar_search.clickJitter { presenter.openSearchPage(c.userId) }
        tv_name_search.text = c.name
        tv_name_search.setCompoundDrawablesRes(-1, -1, if (c.isFresh) R.drawable.fresh else -1, -1)
        // Any gender value other than UserGender.MALE.value gets the female icon.
        if (c.gender == UserGender.MALE.value) {
            iv_gender.setImageResource(R.drawable.gender_male)
        } else {
            iv_gender.setImageResource(R.drawable.gender_female)
        }

        // Status 1 shows leisure with the invite button, 3 shows not live and hides the button,
        // and every other value shows busy but still allows inviting.
        when (c.status) {
            1 -> {
                tv_state_search.text = getString(R.string.live_leisure)
                tv_invite_search.visibility = View.VISIBLE
            }
            3 -> {
                tv_state_search.text = getString(R.string.live_unLive)
                tv_invite_search.visibility = View.GONE
            }
            else -> {
                tv_state_search.text = getString(R.string.live_busy)
                tv_invite_search.visibility = View.VISIBLE
            }
        }

        // Each new result starts with a usable button, even if a previous tap left it disabled at
        // alpha 0.3.
        resetInviteButton()
        tv_invite_search.setOnClickListener {
            // Disabling before the request keeps repeated taps from sending duplicate invites;
            // showInvited changes only the text, so the button stays dimmed afterwards.
            tv_invite_search.isEnabled = false
            tv_invite_search.alpha = 0.3f
            presenter.invitePk(c.userId, c.name.orEmpty(), 0, true)
        }
    }

    fun bindListeners() {
        iv_back.setOnClickListener { dismissAllowingStateLoss() }
        // Restores list mode. Clearing the text also fires afterTextChanged, which calls
        // hideSearchUid again.
        tv_cancel.setOnClickListener {
            iv_back.visibility = View.VISIBLE
            tv_cancel.visibility = View.GONE
            tv_recommend.visibility = View.VISIBLE
            rcv_invite_friends.visibility = View.VISIBLE
            ll_search_uid.visibility = View.GONE
            hideSearchUid()
            et_keyword.setText("")
            showRefreshing()
        }
        // Switches to search mode on finger lift. Returning false lets the EditText still handle
        // the touch, so it gains focus and the cursor.
        et_keyword.setOnTouchListener { _, event ->
            if (MotionEvent.ACTION_UP == event.action) {
                iv_back.visibility = View.GONE
                tv_cancel.visibility = View.VISIBLE
                tv_recommend.visibility = View.GONE
                rcv_invite_friends.visibility = View.GONE
            }
            false
        }

        inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Soft-keyboard actions arrive with a null event, while a hardware Enter sends both down
        // and up. Handling only null or ACTION_UP runs the search once. The listener always
        // returns true, consuming the action.
        et_keyword.setOnEditorActionListener { _, actionId, event ->
            if (event == null || event.action == KeyEvent.ACTION_UP) {
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_UNSPECIFIED -> {
                        inputMethodManager?.hideSoftInputFromWindow(et_keyword.windowToken, 0)
                        val keyword = et_keyword.text.toString().trim()
                        // An all-whitespace entry trims to empty, so it only shows the illegal-key
                        // status and sends no request.
                        if (keyword.isEmpty()) {
                            setStatus(R.string.live_pk_search_illegal_key)
                            return@setOnEditorActionListener true
                        }
                        presenter.searchFriends(keyword)
                    }
                }
            }
            true
        }

        et_keyword.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Emptying the field by any means hides the result card and resets its button.
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) {
                    hideSearchUid()
                }
            }
        })
    }

    /**
     * The adapter goes to the list. The Boolean passed to loadRecommend is the only difference
     * between a pull-down refresh and a scroll-to-end load.
     */
    fun setupView(adapter: PkFriendAdapter) {
        rcv_invite_friends.setAdapter(adapter)
        rcv_invite_friends.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.loadRecommend(true)
            }
        })
        rcv_invite_friends.setOnLoadMoreListener(object : SwipeRefreshTableView.OnLoadMoreListener {
            override fun onLoadMore() {
                presenter.loadRecommend(false)
            }
        })
    }

    /**
     * Only the label changes; the button keeps the disabled, dimmed state it got from the tap.
     */
    fun showInvited() {
        tv_invite_search.setText(R.string.live_pk_invited)
    }
}
