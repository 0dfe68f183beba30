/*
 * Shows a full-screen dialog that lists banned words as chips in a FlowLayout and hands the actual
 * changes to BanWordsPresenter. newInstance puts the live id and word list into the arguments.
 * After the view exists, onViewCreated binds the input's focus listener and then calls
 * presenter.loadArguments. Tapping a chip passes its text to presenter.deleteBanWord. Tapping the
 * backdrop or releasing Back slides the content down before dismissing. Focusing the keyword input
 * dismisses at once and asks LiveActivity to reload the room. Presenter disposables are cleared
 * when the fragment is destroyed.
 */
package live.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.cache.base.Marker
import app.ui.util.getLengthDimen
import app.live.presenter.BanWordsPresenter
import me.zennerel.common.widget.FlowLayout
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity

class BanWordsDialog : DialogFragment(), Marker {

    /**
     * The presenter is built on first access and receives this dialog. The NONE mode means it is
     * not synchronized, so it is only touched from the main thread.
     */
    val presenter: BanWordsPresenter by lazy(LazyThreadSafetyMode.NONE) { BanWordsPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AnimDialogLoading_LiveDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.live_dialog_banword_list, container, false).also { view ->
            view?.setOnClickListener {
                slideOutAndDismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.clearDisposables()
    }

    override fun onStart() {
        super.onStart()
        // Turning off the window animation leaves slideOutAndDismiss's container animation as the
        // only visible exit effect.
        dialog?.window?.setWindowAnimations(0)
        // Full-screen size makes the root cover the whole window, so a tap anywhere outside the
        // content reaches the root's click listener.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && null != event) {
                // Only the key-up event is consumed; key-down returns false. Consuming the release
                // means the dialog's default Back cancel does not run, and the slide-out runs
                // instead.
                if (KeyEvent.ACTION_UP == event.action) {
                    slideOutAndDismiss()
                    return@OnKeyListener true
                }
            }
            return@OnKeyListener false
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindFocusListener()
        presenter.loadArguments()
    }

    fun setUpView(banWords: List<String>) {
        // An empty list only clears the old chips. A non-empty list also clears first, so each
        // call fully replaces the content; for example, ["a","b"] leaves exactly two chips.
        if (banWords.isEmpty()) {
            view?.findViewById<FlowLayout>(R.id.ll_banWords_all)?.removeAllViews()
            return
        }
        view?.findViewById<FlowLayout>(R.id.ll_banWords_all)?.removeAllViews()
        for (index in 0 until banWords.size) {
            val banWordView = TextView(context)
            banWordView.setPadding(getLengthDimen(8), getLengthDimen(7), getLengthDimen(8), getLengthDimen(7))
            banWordView.text = banWords[index]
            banWordView.setIncludeFontPadding(false)
            banWordView.setBackgroundResource(R.drawable.shape_c12_r15_rounded)
            context?.apply {
                banWordView.setTextColor(ContextCompat.getColor(this, R.color.zennerel_color_c7))
                banWordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                banWordView.setTypeface(banWordView.paint.typeface, android.graphics.Typeface.BOLD)
                banWordView.gravity = Gravity.CENTER_VERTICAL
                // 将Drawable对象设置给TextView
                // 获取Drawable对象
                val drawable = ContextCompat.getDrawable(this, R.drawable.live_banwords_delete)
                // setCompoundDrawables uses the drawable's own bounds, so the bounds must be set
                // first. Here they are its minimum size, with the icon placed to the right of the
                // text.
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    banWordView.setCompoundDrawables(null, null, drawable, null)
                }
                // 间距
                banWordView.compoundDrawablePadding = getLengthDimen(4)
            }

            banWordView.setOnClickListener {
                // The word to delete is read back from the chip's displayed text, not from the
                // list index.
                presenter.deleteBanWord((it as TextView).text.toString())
            }
            requireView().findViewById<FlowLayout>(R.id.ll_banWords_all).addView(banWordView)
        }
    }

    fun bindFocusListener() {
        view?.findViewById<AppCompatEditText>(R.id.et_blocked_keyword)?.setOnFocusChangeListener { v, hasFocus ->
            if(hasFocus){
                dismissAllowingStateLoss()
                notifyLiveActivity()
            }
        }
    }

    private fun slideOutAndDismiss() {
        view?.findViewById<LinearLayout>(R.id.ll_blocked_keyword_container)?.apply {
            // Moving the container down by its own measured height pushes it fully below its
            // resting place. The dialog is dismissed only when the animation ends.
            animate()
                .translationY(this.measuredHeight.toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        dismissAllowingStateLoss()
                    }
                })
        }
    }

    fun notifyLiveActivity() {
        (activity as? LiveActivity)?.reloadRoom()
    }

    companion object {
        fun newInstance(liveId: String?, banWords: ArrayList<String>): BanWordsDialog {
            return BanWordsDialog().apply {
                // The id (which may be null) and the word list travel in arguments, which survive
                // fragment recreation.
                arguments = Bundle().apply {
                    putString("liveId", liveId)
                    putStringArrayList("banWords", banWords)
                }
            }
        }
    }

}
