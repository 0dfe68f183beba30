/*
 * Shows a full-screen, bottom-anchored dialog with recording feedback: a tip text, a status icon
 * and an elapsed-time counter. initViews must run before the other methods, because it inflates
 * the layout and fills the view fields they update. showRecordingState, showShortState and
 * showCancelState each show the dialog if it is hidden and switch it between the animated
 * recording look and the static short or cancel looks. startTimer drives the counter with an Rx
 * interval on the main thread, and resetTimer and dismiss stop it. Every touch on the dialog is
 * also passed to an optional listener before normal dispatch.
 */
package me.zennerel.common.widget

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.ui.util.clickJitter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.core.R
import java.util.concurrent.TimeUnit

class RecordAudioDialog(
        context: Context,
        themeResId: Int,
        val clickAction: () -> Unit
) : Dialog(context, themeResId) {
    private var iconView: ImageView? = null
    private var tipText: TextView? = null
    private var timeText: TextView? = null
    private var timer: Disposable? = null
    private var touchListener: TouchListener? = null

    /**
     * Error callback for the timer subscription that swallows errors, so a failure does not go to
     * RxJava's global error handler.
     */
    object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(error: Throwable) {
        }
    }

    interface TouchListener {
        fun onTouch(event: MotionEvent)
    }

    override fun show() {
        super.show()
        // The window layout is set after super.show(), so every show reapplies bottom gravity and
        // full width and height, with the decor view's padding cleared.
        window?.apply {
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                decorView.setPadding(0, 0, 0, 0)
            }
        }
    }

    fun initViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_recording_audio, null)
        setContentView(view)
        // Neither outside touches nor back presses close the dialog, so only code can dismiss it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        view?.apply {
            tipText = findViewById<TextView>(R.id.tv_record_audio)
            iconView = findViewById<ImageView>(R.id.iv_record_audio)
            val backView = findViewById<LinearLayout>(R.id.fl_record_audio)
            timeText = findViewById<TextView>(R.id.tv_count_time)
            findViewById<View>(R.id.v_click)?.clickJitter { clickAction.invoke() }
        }
    }

    fun startTimer(up: Boolean = false) {
        resetTimer()
        // Emits 0, 1, 2, and so on each second, starting at once; the previous subscription is
        // disposed first so that two timers never write the text.
        timer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ second ->
                    val s = second + if (up) 0 else 1
                    // From 60 on, the text keeps its last value ("0:59") while the interval goes
                    // on ticking until it is disposed.
                    if (s < 60) {
                        timeText?.text = String.format("0:%02d", s % 60)
                    }
                }, IgnoreErrorConsumer)
    }

    fun resetTimer() {
        timeText?.text = "0:00"
        // The field is not cleared, so a later call disposes the same finished Disposable again,
        // which the isDisposed check makes harmless.
        timer?.apply {
            if (!isDisposed) dispose()
        }
    }

    fun showShortState() {
        if (!isShowing) show()
        timeText?.visibility = View.INVISIBLE
        findViewById<View>(R.id.v_click)?.visibility = View.INVISIBLE
        tipText?.setText(R.string.widget_recording_dialog_short)
        tipText?.setTextColor(ContextCompat.getColor(context, R.color.recording_dialog_text_color_default))
        (iconView?.drawable as? AnimationDrawable)?.stop()
        iconView?.setImageResource(R.drawable.widget_recording_dialog_short)
    }

    fun showCancelState() {
        if (!isShowing) show()
        timeText?.visibility = View.INVISIBLE
        findViewById<View>(R.id.v_click)?.visibility = View.INVISIBLE
        tipText?.setText(R.string.widget_recording_dialog_cancel)
        tipText?.setTextColor(ContextCompat.getColor(context, R.color.recording_dialog_text_color_cancel))
        (iconView?.drawable as? AnimationDrawable)?.stop()
        iconView?.setImageResource(R.drawable.widget_recording_dialog_cancel)
    }

    fun showRecordingState(@StringRes resId: Int) {
        if (!isShowing) show()
        timeText?.visibility = View.VISIBLE
        findViewById<View>(R.id.v_click)?.visibility = View.VISIBLE
        tipText?.setText(resId)
        tipText?.setTextColor(ContextCompat.getColor(context, R.color.recording_dialog_text_color_default))
        val animDrawable = iconView?.drawable
        // Reuses an animation already on the icon; otherwise it loads the animation resource and
        // starts the new drawable.
        if (animDrawable is AnimationDrawable) {
            animDrawable.start()
        } else {
            iconView?.setImageResource(R.drawable.widget_recording_dialog_animation)
            (iconView?.drawable as? AnimationDrawable)?.start()
        }
    }

    fun setOnDialogTouchListener(listener: TouchListener) {
        touchListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The listener sees every event before child views get it, including events those views go
        // on to consume.
        touchListener?.onTouch(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun dismiss() {
        resetTimer()
        super.dismiss()
    }
}
