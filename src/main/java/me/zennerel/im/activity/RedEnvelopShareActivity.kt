/*
 * Lets the user pick users and rooms on two tabbed pages and share a red envelope with them. Each
 * page reports its selection count through setFirstCount or setSecondCount, and the complete
 * button is enabled only while the combined total is from 1 to 10. On tap, the selections are read
 * from the pager's two fragments and passed to the presenter.
 */
package me.zennerel.im.activity

import android.os.Bundle
import app.ui.util.clickJitter
import app.ui.util.setEnabledAndAlpha
import im.fragment.RedEnvelopeRoomFragment
import im.fragment.RedEnvelopeUidFragment
import app.im.tab.ChatTabAdapter
import app.chatroom.create.RedEnvelopSharePresenter
import kotlinx.android.synthetic.main.im_activity_red_envelope_share.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.im.R

class RedEnvelopShareActivity : BaseActivity() {

    val presenter: RedEnvelopSharePresenter by lazy(LazyThreadSafetyMode.NONE) { RedEnvelopSharePresenter(this) }

    /**
     * These are the counts from the two pages, and they are only ever used as a sum.
     */
    private var firstCount = 0
    private var secondCount = 0

    public fun setSecondCount(count: Int) {
        secondCount = count
        updateCompleteButton()
    }

    public fun setFirstCount(count: Int) {
        firstCount = count
        updateCompleteButton()
    }

    /**
     * For example 3 + 4 = 7 enables the button with a count label. A total of 0 disables it with
     * the plain label, and 11 disables it but still shows 11.
     */
    private fun updateCompleteButton() {
        var count = firstCount + secondCount
        tv_complete.setEnabledAndAlpha((count in 1..10))
        when (count) {
            0 -> tv_complete.setText(R.string.im_menu_finish)
            else -> tv_complete.text = getString(R.string.im_menu_finish_count, count)
        }
    }

    /**
     * This returns true when one more selection would break the limit. For example 6 + 4 = 10
     * gives 11 > 10, so a toast is shown and the caller gets true.
     */
    fun checkCountLimit(): Boolean {
        val isLimitOut = (firstCount + secondCount) + 1 > 10
        if (isLimitOut) {
            showToastResource(R.string.im_red_envelope_share_limit)
        }
        return isLimitOut
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_red_envelope_share)
        setupViews()
    }

    private fun setupViews() {
        setTitle(R.string.im_red_envelope_share)
        // Keeping pages retained off screen helps both fragments stay attached for the lookup on
        // completion.
        viewpager.offscreenPageLimit = 2
        viewpager.adapter = ChatTabAdapter(supportFragmentManager)
        tab_layout.setupWithViewPager(viewpager)
        presenter.loadShareContent()
        tv_complete.clickJitter {
            // The pager's fragments are found by the tags they were attached with
            val uidFragment = supportFragmentManager.findFragmentByTag(makeSwitcherTag(viewpager.id, 0)) as? RedEnvelopeUidFragment
            // If a fragment isn't found or has another type, as? gives null and that list goes to
            // the presenter as null.
            val uids = uidFragment?.getUids()
            val roomFragment = supportFragmentManager.findFragmentByTag(makeSwitcherTag(viewpager.id, 1)) as? RedEnvelopeRoomFragment
            val rooms = roomFragment?.getRooms()
            presenter.sendShare(uids, rooms)
        }
    }
}
