/*
 * The contact id is checked first, then the style list is fetched into styles, and its first entry
 * becomes envelope and fills the icon row. A pick returned by the style screen replaces envelope
 * and the selected icon. send copies envelope, fills in the typed message and the chosen icon,
 * posts the new balance, and returns the copy carrying the server's rpId.
 */
package me.zennerel.im.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.rx.RxBus
import app.ui.util.clickJitter
import im.adapter.ChatRedEnvelopeAdapter
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.common.base.BaseActivity
import me.zennerel.im.R
import me.zennerel.model.data.im.RedEnvelope
import me.zennerel.model.data.im.RedEnvelopeStyleList
import me.zennerel.model.data.im.SendRedEnvelopeResult
import me.zennerel.model.event.ChargeEvent
import me.zennerel.model.exception.PwError

/**
 * Sends a red envelope to one user (the "contactId" extra) in the first style or one picked from the
 * style list; the sent envelope goes back to the chat under "redEnvelope", as the room screen returns it.
 */
class ChatRedEnvelopeActivity : BaseActivity() {

    private val iconAdapter by lazy(LazyThreadSafetyMode.NONE) { ChatRedEnvelopeAdapter(this) }
    /**
     * The chosen style. It stays null until the fetch returns a style, and send refuses to go on
     * while it is null.
     */
    private var envelope: RedEnvelope? = null
    /**
     * Filled once by the fetch; the style button opens the list only when this is non-empty.
     */
    private val styles = ArrayList<RedEnvelope>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contactId = intent.getIntExtra("contactId", 0)
        // A missing extra reads as 0, so the screen closes before any layout is set.
        if (contactId <= 0) {
            finish()
            return
        }
        setContentView(R.layout.im_activity_red_envelope)
        setTitle(R.string.im_red_envelope_title)
        // The member count belongs to the room screen that shares this layout.
        findViewById<View>(R.id.tv_member_count).visibility = View.GONE
        findViewById<View>(R.id.tv_style).clickJitter {
            if (styles.isNotEmpty()) startActivityForResult(Intent(this, RedEnvelopeStyleListActivity::class.java)
                    .putParcelableArrayListExtra(RedEnvelopeStyleListActivity.KEY_ENVELOPE_ICONS, styles), REQUEST_STYLE)
        }
        val recycler = findViewById<RecyclerView>(R.id.v_recycler_packet_icon)
        recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler.adapter = iconAdapter
        findViewById<View>(R.id.tv_balance).clickJitter {
            startActivity(Intent(this, me.zennerel.common.activity.WalletActivity::class.java))
        }
        findViewById<View>(R.id.tv_send).clickJitter { send(contactId) }
        ApiRepository.fetchRedEnvelopeStyles().subscribe(object : ToastErrorObserver<RedEnvelopeStyleList>() {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: RedEnvelopeStyleList) {
                t.iconGroups?.let { styles.addAll(it) }
                // An empty or null group list leaves envelope null and passes null icons to the
                // adapter.
                envelope = styles.firstOrNull()
                iconAdapter.setIcons(envelope?.icons)
            }
        })
    }

    /** The style list's pick: a style (its icons shown) and one of its icons. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_STYLE || resultCode != Activity.RESULT_OK || data == null) return
        // A missing position (-1) or one outside styles drops the whole pick and keeps the current
        // style.
        val style = styles.getOrNull(data.getIntExtra("selectedEnvelopePosition", -1)) ?: return
        val icon = data.getIntExtra("selectedIconPosition", -1)
        if (icon < 0) return
        envelope = style
        // The icons are swapped first, so the selected index points into the new style's icons.
        iconAdapter.setIcons(style.icons)
        iconAdapter.setSelectedIndex(icon)
    }

    private fun send(contactId: Int) {
        // Empty or non-numeric input reads as 0 and is refused below; for example "abc" gives 0.
        val amount = findViewById<EditText>(R.id.et_money_total).text.toString().toIntOrNull() ?: 0
        // A copy carries the message and icon, so the style list keeps each style's own label.
        val style = envelope?.copy()
        if (amount <= 0 || style == null) {
            // A missing style decides the toast over a bad amount: no style with amount 0 shows
            // the send-fail text.
            showToastResource(if (style == null) R.string.im_red_envelope_send_fail else R.string.im_red_envelope_amount_limit_one_to_one)
            return
        }
        style.desc = findViewById<EditText>(R.id.et_content).text.toString()
        // An index outside the style's icons gives an empty icon string instead of throwing.
        style.selectedIcon = style.icons?.getOrNull(iconAdapter.getSelectedIndex()).orEmpty()
        showAnimLoading(false)
        ApiRepository.sendRedEnvelope(contactId, amount, style.desc.orEmpty(), style.selectedIcon.orEmpty())
                .subscribe(object : ApiErrorObserver<SendRedEnvelopeResult>() {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(t: SendRedEnvelopeResult) {
                        dismissLoading()
                        // The balance from the reply is posted on RxBus as a ChargeEvent for any
                        // listener.
                        RxBus.getDefault().post(ChargeEvent(t.balance))
                        // The copy takes the server's rpId before it goes back to the chat.
                        style.rpId = t.rpId
                        setResult(Activity.RESULT_OK, Intent().putExtra("redEnvelope", style))
                        finish()
                    }

                    override fun onApiError(error: PwError) {
                        dismissLoading()
                        // Code 40003 shows the one-to-one amount limit text; any other error shows
                        // the server's message.
                        if (error.code == 40003) showToastResource(R.string.im_red_envelope_amount_limit_one_to_one) else toast(error.msg)
                    }
                })
    }

    companion object {
        private const val REQUEST_STYLE = 1
    }
}
