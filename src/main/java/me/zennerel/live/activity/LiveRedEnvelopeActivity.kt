/*
 * Hosts a tabbed red-envelope pager and a notice bar that slides in under the toolbar by animating
 * its top margin. `currentHint` and `noticeShowing` record what the bar holds. While
 * `countingDown` is set and page 2 is selected, the bar shows a mm:ss wait countdown fed by
 * `setWaitTime`. Any other hint cancels countdown mode. Replacing a visible hint first slides the
 * bar out, then back in with the new text. The presenter drives the last-record banner, the
 * balance dialogs and the resetting of pager items, and its disposables are cleared in
 * `onDestroy`.
 */
package me.zennerel.live.activity

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import app.download.DateUtil
import live.adapter.RedPacketPagerAdapter
import app.live.presenter.LiveRedEnvelopePresenter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import kotlinx.android.synthetic.main.live_activity_red_envelope.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.live.R
import me.zennerel.live.model.LiveRedEnvelopeRecord

class LiveRedEnvelopeActivity : BaseActivity() {
    /**
     * Remaining wait in seconds; a value of zero or less ends countdown mode in `setWaitTime`.
     */
    private var waitTime: Int = 0
    private var noticeShowing = false
    /**
     * Sentinel hint meaning the bar shows the built countdown text instead of the hint string
     * itself.
     */
    private val timeHint = "time"
    /**
     * Empty means no hint is assigned to the bar.
     */
    private var currentHint = ""
    private var countingDown = false
    /**
     * Empty string when the extra is absent; the adapter below is built with this id on first use.
     */
    private val liveIdLazy = lazy(LazyThreadSafetyMode.NONE) { intent.extras?.getString("redEnvelopeLiveId") ?: "" }
    private val liveId: String by liveIdLazy
    private var noticeHeight = 0
    private var toolbarOffset = 0
    private val pagerAdapterLazy = lazy(LazyThreadSafetyMode.NONE) { RedPacketPagerAdapter(supportFragmentManager, liveId) }
    val pagerAdapter: RedPacketPagerAdapter by pagerAdapterLazy
    private val presenterLazy = lazy(LazyThreadSafetyMode.NONE) { LiveRedEnvelopePresenter(this) }
    val presenter: LiveRedEnvelopePresenter by presenterLazy
    private var lastRecord: LiveRedEnvelopeRecord? = null
    private var autoExchangeShown = false

    /**
     * The layout must be set before `setupViews` touches the synthetic view properties.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_activity_red_envelope)
        setupViews()
        presenter.observeEvents()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.clearDisposables()
    }

    fun setupViews() {
        setTitle(R.string.title_live_red_envelope)
        // Keeps three pages on each side alive, so page fragments are not recreated when switching
        // tabs.
        vp_red_envelope.offscreenPageLimit = 3
        vp_red_envelope.adapter = pagerAdapter
        tab_layout.setupWithViewPager(vp_red_envelope)
        vp_red_envelope.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Only in countdown mode: selecting page 2 shows the wait text unless a notice is
            // already up; any other page drops the bar if it holds the time hint.
            override fun onPageSelected(position: Int) {
                if (countingDown) {
                    if (!noticeShowing && position == 2) {
                        updateNoticeHint(timeHint)
                        // `showNotice` skips text for the time sentinel, so the text is set here.
                        tv_notice.text = buildWaitHint()
                    } else {
                        clearNoticeHint(timeHint)
                    }
                }
            }
        })

        // Heights are only measured after layout, so this is posted. The margin places the bar's
        // bottom at the toolbar height: a toolbar of 150 and a bar of 60 give 90, and showing the
        // bar moves it to 150.
        ll_top_error_notice.post {
            noticeHeight = ll_top_error_notice.measuredHeight
            toolbarOffset = toolbar_layout.measuredHeight - noticeHeight
            val params = ll_top_error_notice.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = toolbarOffset
            ll_top_error_notice.layoutParams = params
        }

        iv_last_red_envelope_close.setOnClickListener {
            ll_last_red_envelope.visibility = View.GONE
        }

        tv_last_red_envelope_send.setOnClickListener {
            lastRecord?.let {
                presenter.sendRedEnvelope(it, liveId)
            }
        }
    }

    fun setWaitTime(seconds: Int) {
        waitTime = seconds
        if (waitTime > 0) {
            // Refreshes the text only if the countdown is visible on page 2; otherwise the value
            // is just stored.
            if (countingDown && noticeShowing && pagerAdapter.currentPosition == 2) {
                tv_notice.text = buildWaitHint()
            }
        } else {
            if (countingDown) {
                countingDown = false
                if (currentHint == timeHint) {
                    hideNotice()
                }
            }
        }
    }

    fun setCountingDown(countingDown: Boolean) {
        this.countingDown = countingDown
    }

    private fun buildWaitHint(): String {
        // For example, 125 seconds becomes "02:05".
        return String.format(getString(R.string.live_red_envelope_hint_wait_time), String.format("%02d:%02d", waitTime / 60, waitTime % 60))
    }

    fun hideNotice() {
        // Collapses whatever hint is shown; does nothing if the bar is already hidden.
        if (noticeShowing) {
            currentHint = ""
            showNoticeThen()
        }
    }

    fun clearNoticeHint(hint: String) {
        // Hides the bar only if it still carries this exact hint, so a newer hint is not removed.
        if (noticeShowing && currentHint == hint) {
            currentHint = ""
            showNoticeThen()
        }
    }

    fun updateNoticeHint(hint: String) {
        // A non-countdown hint takes over the bar and ends countdown mode.
        if (countingDown && hint != timeHint) {
            countingDown = false
        }
        if (currentHint == hint) {
            return
        }
        currentHint = hint
        // A visible bar is collapsed first and reopened with the new hint once fully hidden.
        // `noticeShowing` stays true during the collapse, and a `hideNotice` in between cancels
        // the reopen.
        if (noticeShowing) {
            showNoticeThen {
                if (noticeShowing) {
                    showNotice(hint)
                }
            }
        } else {
            showNotice(hint)
        }
    }

    fun showNoticeThen(nextHint: (() -> Unit)? = null) {
        // Without a follow-up this is a plain hide; with one, the bar counts as showing through
        // the swap.
        if (nextHint == null) {
            noticeShowing = false
        }
        // Falls back to measuring here in case the posted measurement has not run yet.
        if (noticeHeight == 0) {
            noticeHeight = ll_top_error_notice.measuredHeight
        }
        if (toolbarOffset == 0) {
            toolbarOffset = toolbar_layout.measuredHeight - noticeHeight
        }
        var pending = nextHint
        val animator = ValueAnimator.ofInt(noticeHeight, 0)
        animator.duration = 300
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener {
            val value = it.animatedValue as Int
            val params = ll_top_error_notice.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = toolbarOffset + value
            ll_top_error_notice.layoutParams = params
            // The follow-up runs once, when the margin reaches the hidden position; clearing
            // `pending` stops repeat calls.
            if (value == 0) {
                pending?.invoke()
                pending = null
            }
        }
        animator.start()
    }

    private fun showNotice(hint: String) {
        noticeShowing = true
        currentHint = hint
        // Countdown text is set by the caller after this returns.
        if (hint != timeHint) {
            tv_notice.text = hint
        }
        if (noticeHeight == 0) {
            noticeHeight = ll_top_error_notice.measuredHeight
        }
        if (toolbarOffset == 0) {
            toolbarOffset = toolbar_layout.measuredHeight - noticeHeight
        }
        // Grows the margin from hidden (offset + 0) to fully shown (offset + bar height) over 300
        // ms.
        val animator = ValueAnimator.ofInt(0, noticeHeight)
        animator.duration = 300
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener {
            val value = it.animatedValue as Int
            val params = ll_top_error_notice.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = toolbarOffset + value
            ll_top_error_notice.layoutParams = params
        }
        animator.start()
    }

    fun showLastRecord(record: LiveRedEnvelopeRecord?) {
        if (record != null) {
            // A type 3 record is ignored while counting down.
            if (countingDown && record.type == 3) {
                return
            }
            // Kept so the send button can resend this record.
            lastRecord = record
            ll_last_red_envelope.visibility = View.VISIBLE
            tv_last_red_envelope_content.text = buildLastRecordText(record)
        }
    }

    fun buildLastRecordText(record: LiveRedEnvelopeRecord): String {
        return String.format(getString(R.string.live_last_red_envelope_content),
                DateUtil.formatTimeOfDay(record.time),
                record.count,
                record.total,
                when (record.type) {
                    1 -> getString(R.string.live_red_packet_normal)
                    2 -> getString(R.string.live_red_packet_luck)
                    else -> "${record.waitTime / 60}${getString(R.string.live_red_packet_time_minute)}"
                })
    }

    fun showAutoExchangeDialog() {
        // Stops the dialog from stacking; the dismiss listener re-arms it.
        if (autoExchangeShown) {
            return
        }
        val dialog = dialogBuilder(this)
                .setMessage(R.string.dialog_balance_auto_exchange)
                .setCancelable(true)
                .setPositiveButton(R.string.auto_conversion) { _, _ ->
                    presenter.loadConfig()
                }
                .setNegativeButton(R.string.title_recharge) { _, _ ->
                    presenter.openWallet()
                }
                .setOnDismissListener {
                    autoExchangeShown = false
                }
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
        autoExchangeShown = true
    }

    fun showBalanceNotEnoughDialog() {
        // Confirm opens the wallet; cancel only closes the dialog.
        val dialog = dialogBuilder(this)
                .setMessage(R.string.live_balance_not_enough_for_redbag)
                .setNegativeButton(R.string.confirm1) { _, _ ->
                    presenter.openWallet()
                }
                .setPositiveButton(R.string.cancel, null)
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun resetItems(balance: Long) {
        // Pushes the balance to each current item, then empties the list and drops it, so later
        // calls skip it until `items` is set again.
        pagerAdapter.items?.forEach {
            it.showBalance(balance)
        }
        pagerAdapter.items?.clear()
        pagerAdapter.items = null
    }

    fun setAdapterPadding(count: Int, mode: Int) {
        // Both values are forwarded to the adapter unchanged.
        pagerAdapter.count = count
        pagerAdapter.setMode(mode)
    }
}
