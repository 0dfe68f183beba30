/*
 * Queues live-room red envelopes and shows them one at a time in an overlay. addEnvelope and
 * addEnvelopes fill listRed, and refreshEnvelopes drops entries older than timeoutMillis before
 * handing the head to showEnvelope. showEnvelope binds the sender and theme images and records
 * redPacketId, which iv_open sends to RedEnvelopeGradPresenter. showResult runs
 * animateCloseAndShow, which moves the envelope halves off screen and then calls showMoney to pop
 * in the result panel. The queue is shared state: it is cleared when the fragment is hidden, and
 * the close button either advances to the next envelope or asks LiveActivity to remove the overlay
 * once nothing is left.
 */
package live.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import app.cache.base.DialogHostFragment
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.getFontDimen
import app.ui.util.intOrDefault
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import app.live.presenter.RedEnvelopeGradPresenter
import java.io.FileInputStream
import java.io.IOException
import kotlinx.android.synthetic.main.live_fragment_red_envelope.*
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.model.data.live.LiveRedEnvelope
import me.zennerel.model.data.live.LiveRedEnvelopeGradResult

/**
 * Suppresses the accessibility lint because the root layout gets a touch listener that consumes
 * events without a matching performClick.
 */
@SuppressLint("ClickableViewAccessibility")
class LiveRedEnvelopeFragment : DialogHostFragment() {


    /**
     * 3 * 40 * 1000 = 120000 ms, so an envelope counts as expired two minutes after its
     * currentTime stamp.
     */
    private val timeoutMillis = (3 * 40 * 1000).toInt()//过期时间
    /**
     * Id of the envelope now on screen. showEnvelope sets it and iv_open sends it to the
     * presenter, so it stays 0 until the first envelope with a packet has been shown.
     */
    private var redPacketId = 0

    /**
     * FIFO queue of pending envelopes. Index 0 is the next one to show, and showEnvelope removes
     * it as it displays it.
     */
    private val listRed = ArrayList<LiveRedEnvelope>()
    /**
     * Created on first use with no synchronization, so it must only be touched from the main
     * thread. Its disposables are cleared in onDestroy.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { RedEnvelopeGradPresenter(this) }

    /**
     * Returns true for every event, so touches on the overlay background are consumed and never
     * reach the live-room views beneath it.
     */
    object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }

    companion object {
        fun newInstance(): LiveRedEnvelopeFragment {
            return LiveRedEnvelopeFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.live_fragment_red_envelope, container, false)
    }

    /**
     * Hiding discards every queued envelope, so anything received before the hide is never shown.
     * Showing again prunes the queue and displays the head of whatever was queued since.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            listRed.clear()
            return
        }
        refreshEnvelopes()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        refreshEnvelopes()
    }

    /**
     * Prunes expired envelopes, then shows the oldest one left; with an empty queue nothing on
     * screen changes. Example: an envelope stamped at t=0 and checked at t=130000 ms is removed
     * because 130000 > 120000.
     */
    private fun refreshEnvelopes() {
        // Removal goes through the iterator because removing from the ArrayList inside a for-each
        // loop would throw ConcurrentModificationException.
        listRed.iterator().let {
            while (it.hasNext()) {
                val liveRedEnvelope = it.next()
                if (System.currentTimeMillis() - liveRedEnvelope.currentTime > timeoutMillis) {
                    it.remove()
                }
            }
        }

        if (listRed.size > 0) {
            showEnvelope(listRed[0])
        }
    }

    private fun initViews() {
        // Set before any envelope is shown, so the full-screen layout blocks the room from the
        // start.
        fl_red_envelope_fragment.setOnTouchListener(ConsumeTouchListener)
        iv_close.setOnClickListener {
            // An empty queue means there is no next envelope, so the overlay is handed back to
            // LiveActivity. Otherwise the next unexpired envelope replaces the current one.
            if (listRed.size == 0) {
                (activity as LiveActivity).removeRedEnvelope()
            } else {
                refreshEnvelopes()
            }
        }
        // Grabs the envelope whose id showEnvelope stored last.
        iv_open.clickJitter {
            presenter.loadGradRedEnvelope(redPacketId)
        }
        // Shares the room's running envelope to friends and chat rooms (RedEnvelopShareActivity).
        tv_share.clickJitter {
            (activity as LiveActivity).presenter?.sendRedEnvelopeInfo()
        }
    }


    /**
     * Removes the queue head first, even when the envelope lacks a packet or packager. In that
     * case the method returns early and the previous envelope's views stay as they were.
     */
    private fun showEnvelope(envelope: LiveRedEnvelope) {
        if (listRed.size > 0) {
            listRed.removeAt(0)
        }

        val packet = envelope.packet
        val packager = envelope.packager
        if (packet == null || packager == null) {
            return
        }

        redPacketId = packet.rpId

        //恢复红包详情显示
        ll_red_envelope_top.visibility = View.VISIBLE
        // Fades the closed envelope back in and hides the result panel, undoing the state
        // animateCloseAndShow left for the previous envelope.
        ObjectAnimator.ofFloat(ll_red_envelope_top, View.ALPHA, 0f, 1f).start()
        fl_red_envelope_open.visibility = View.GONE

        //设置红包内容照片等数据
        tv_user_name.text = packager.name
        tv_open_user_name.text = packager.name
        // Theme material comes from LiveActivity by themeId. When it or an image path is null, or
        // the file cannot be decoded, the matching bundled drawable is used.
        val material = (activity as LiveActivity).getRedEnvelopeMaterial(packet.themeId)
        iv_avatar.loadCircle(packager.avatar.stringOrDefault(), PictureType.AVATAR)
        iv_red_envelope_open_avatar.loadCircle(
            packager.avatar.stringOrDefault(),
            PictureType.AVATAR
        )

        // The same fallback rule holds for all four images: a decodable file at the material path
        // wins, otherwise the bundled drawable is set.
        if (decodeBitmap(material?.topImagePath) == null)
            iv_red_envelope_top.setImageResource(R.drawable.live_redbag_up_lark)
        else
            iv_red_envelope_top.setImageBitmap(decodeBitmap(material?.topImagePath))

        if (decodeBitmap(material?.bottomImagePath) == null)
            iv_red_envelope_bottom.setImageResource(R.drawable.live_redbag_down_lark)
        else
            iv_red_envelope_bottom.setImageBitmap(decodeBitmap(material?.bottomImagePath))

        if (decodeBitmap(material?.openImagePath) == null)
            iv_open.setImageResource(R.drawable.im_red_envelope_detail_open_selector)
        else
            iv_open.setImageBitmap(decodeBitmap(material?.openImagePath))

        if (decodeBitmap(material?.resultImagePath) == null)
            iv_red_envelope_result.setImageResource(R.drawable.live_redbag_opened_down_lark)
        else
            iv_red_envelope_result.setImageBitmap(decodeBitmap(material?.resultImagePath))

    }

    /**
     * Returns null for a null path or a file that cannot be opened. decodeStream returns null for
     * unreadable image data, which sends the caller to its fallback drawable, and use closes the
     * stream after decoding.
     */
    private fun decodeBitmap(path: String?): Bitmap? {
        path ?: return null
        val options = BitmapFactory.Options()
        options.inScaled = true
        var inputStream: FileInputStream?
        try {
            inputStream = FileInputStream(path)
        } catch (e: IOException) {
            return null
        }
        return inputStream.use { BitmapFactory.decodeStream(it, null, options) }
    }

    /**
     * Appends without stamping currentTime, so items must already carry their receive time.
     * Returns true when nothing unexpired remains; for example, a list holding only entries older
     * than 120000 ms yields true.
     */
    fun addEnvelopes(list: List<LiveRedEnvelope>): Boolean {
        listRed.addAll(list)
        // drop envelopes that have expired
        listRed.iterator().let {
            while (it.hasNext()) {
                if (System.currentTimeMillis() - it.next().currentTime > timeoutMillis) {
                    it.remove()
                }
            }
        }
        return listRed.isEmpty()
    }

    /**
     * Stamps the receive time so the two-minute expiry counts from now. It does not display the
     * envelope; that waits for the next refreshEnvelopes.
     */
    fun addEnvelope(liveRedEnvelope: LiveRedEnvelope) {
        liveRedEnvelope.currentTime = System.currentTimeMillis()
        listRed.add(liveRedEnvelope)
    }


    /**
     * Shows the grabbed amount as an integer string, then passes the whole result to LiveActivity.
     */
    fun showResult(liveGradRedEnvelope: LiveRedEnvelopeGradResult) {
        animateCloseAndShow(liveGradRedEnvelope.packet?.money.intOrDefault().toString())
        (activity as LiveActivity).showGradRedEnvelopeMessage(liveGradRedEnvelope)
    }

    /**
     * When isNeedClose is true, result appears as plain text in tv_no_money. When false, it is
     * formatted into the money string resource and enlarged.
     */
    private fun showMoney(result: String, isNeedClose: Boolean) {
        fl_red_envelope_open.visibility = View.VISIBLE

        if (isNeedClose) {
            tv_money.visibility = View.GONE
            tv_no_money.visibility = View.VISIBLE
            tv_no_money.text = result
        } else {
            tv_no_money.visibility = View.GONE
            tv_money.visibility = View.VISIBLE
            // The size-64 span covers characters 0 until result.length, so it lands on the amount
            // only when the resource places the amount first. For "25", the first two characters
            // are enlarged.
            val moneyText = SpannableString(getString(R.string.lark_live_red_envelope_money, result))
            moneyText.setSpan(
                AbsoluteSizeSpan(64.getFontDimen()), 0, result.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tv_money.text = moneyText
        }

        // Pops the result panel from scale 0 to 1 in 200 ms, then, when that ends, pulses the
        // inner data panel.
        val scaleXAnimator = ObjectAnimator.ofFloat(fl_red_envelope_open, View.SCALE_X, 0f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(fl_red_envelope_open, View.SCALE_Y, 0f, 1f)
        AnimatorSet().apply {
            interpolator = LinearInterpolator()
            duration = 200L
            playTogether(scaleXAnimator, scaleYAnimator)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    val resultXAnimator = ObjectAnimator.ofFloat(fl_red_envelope_open_data, View.SCALE_X, 1f, 1.1f)
                    val resultYAnimator = ObjectAnimator.ofFloat(fl_red_envelope_open_data, View.SCALE_Y, 1f, 1.1f)
                    // repeatCount 1 with REVERSE plays 1→1.1 and then 1.1→1, so the pulse takes
                    // 400 ms and ends at normal size.
                    resultXAnimator.repeatCount = 1
                    resultXAnimator.repeatMode = ValueAnimator.REVERSE
                    resultYAnimator.repeatCount = 1
                    resultYAnimator.repeatMode = ValueAnimator.REVERSE

                    AnimatorSet().apply {
                        interpolator = LinearInterpolator()
                        duration = 200L
                        playTogether(resultXAnimator, resultYAnimator)
                    }.start()
                }
            })
        }.start()
    }

    /**
     * The top slides up and the bottom slides down by the full screen height while the open button
     * fades, all in 200 ms. When that ends it shows the result and animates the parts back.
     * isNeedCloseAndShow defaults to false, which selects the money layout.
     */
    fun animateCloseAndShow(content: String, isNeedCloseAndShow: Boolean = false) {
        // Moving by heightPixels takes both halves fully off screen from a translation of 0.
        val height = resources.displayMetrics.heightPixels.toFloat()
        val topOutAnimator = ObjectAnimator.ofFloat(ll_red_envelope_top, View.TRANSLATION_Y, ll_red_envelope_top.translationY, -height)
        val bottomOutAnimator = ObjectAnimator.ofFloat(iv_red_envelope_bottom, View.TRANSLATION_Y, iv_red_envelope_bottom.translationY, height)
        val openFadeOutAnimator = ObjectAnimator.ofFloat(iv_open, View.ALPHA, 1f, 0f)
        AnimatorSet().apply {
            interpolator = LinearInterpolator()
            duration = 200L
            playTogether(topOutAnimator, bottomOutAnimator, openFadeOutAnimator)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    showMoney(content, isNeedCloseAndShow)
                    // The top is hidden before it returns to 0, so it slides back unseen. The
                    // bottom and the open button come back into view, and showEnvelope later makes
                    // the top visible again.
                    ll_red_envelope_top.visibility = View.GONE
                    val topBackAnimator = ObjectAnimator.ofFloat(ll_red_envelope_top, View.TRANSLATION_Y, 0f)
                    val bottomBackAnimator = ObjectAnimator.ofFloat(iv_red_envelope_bottom, View.TRANSLATION_Y, 0f)
                    val openFadeInAnimator = ObjectAnimator.ofFloat(iv_open, View.ALPHA, 0f, 1f)
                    AnimatorSet().apply {
                        interpolator = LinearInterpolator()
                        duration = 200L
                        playTogether(topBackAnimator, bottomBackAnimator, openFadeInAnimator)
                    }.start()
                }
            })
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's disposables together with the fragment.
        presenter.clearDisposables()
    }

}
