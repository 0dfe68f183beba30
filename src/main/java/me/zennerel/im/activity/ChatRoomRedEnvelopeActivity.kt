/*
 * The activity wires the style, wallet and send buttons to ChatRoomRedEnvelopePresenter and lets
 * it load the screen's data. It exposes setupRecyclerView and the show methods for filling the
 * screen. Results from screens it opened are handed to the presenter, and the presenter's
 * disposables are cleared before the activity is destroyed.
 */
package me.zennerel.im.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chatroom.create.ChatRoomRedEnvelopePresenter
import app.ui.util.clickJitter
import im.adapter.ChatRedEnvelopeAdapter
import me.zennerel.common.base.BaseActivity
import me.zennerel.im.R

/**
 * Sends a red envelope to a room (the "roomModel" extra): coins, a message and a style; the sent
 * envelope goes back to the room under "redEnvelope" (ChatRoomRedEnvelopePresenter).
 */
class ChatRoomRedEnvelopeActivity : BaseActivity() {

    /**
     * Built on first access, which is initData at the end of onCreate, after the layout has been
     * set.
     */
    val presenter: ChatRoomRedEnvelopePresenter by lazy(LazyThreadSafetyMode.NONE) { ChatRoomRedEnvelopePresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_red_envelope)
        setTitle(R.string.im_red_envelope_title)
        findViewById<View>(R.id.tv_style).clickJitter { presenter.openStyleList() }
        findViewById<View>(R.id.tv_balance).clickJitter { presenter.openWallet() }
        findViewById<View>(R.id.tv_send).clickJitter { send() }
        presenter.initData()
    }

    /** Group envelopes are of type 1; no coins are refused here, the server checks the rest. */
    fun send() {
        // Empty or non-numeric input reads as 0 and is refused with the same toast that
        // showMoneyOutOfBounds uses.
        val amount = findViewById<EditText>(R.id.et_money_total).text.toString().toIntOrNull() ?: 0
        if (amount <= 0) {
            showToastResource(R.string.im_red_envelope_amount_limit)
            return
        }
        showAnimLoading(false)
        // The loading indicator stays on; the presenter's request decides what comes next.
        presenter.sendRedEnvelope(1, amount, findViewById<EditText>(R.id.et_content).text.toString())
    }

    fun setupRecyclerView(adapter: ChatRedEnvelopeAdapter?) {
        val recycler = findViewById<RecyclerView>(R.id.v_recycler_packet_icon)
        recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler.adapter = adapter
    }

    fun showMemberCount(count: Int) {
        findViewById<TextView>(R.id.tv_member_count).text = getString(R.string.im_red_envelope_member_count, count)
    }

    fun showEnvelopeDesc(desc: String?) {
        findViewById<TextView>(R.id.tv_desc).text = desc
    }

    fun showLoadFailed() {
        showToastResource(R.string.im_red_envelope_load_fail)
    }

    fun showMoneyOutOfBounds() {
        showToastResource(R.string.im_red_envelope_amount_limit)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Pending requests are cleared before super.onDestroy, so their results do not reach a
        // torn-down screen.
        presenter.disposables.clear()
        super.onDestroy()
    }
}
