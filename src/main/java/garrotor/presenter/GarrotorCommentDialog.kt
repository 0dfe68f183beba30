/*
 * Shows a dialog anchored to the bottom of the screen where the user rates a call with one of two
 * comment values or switches to reporting it. newInstance stores callId and userId in the
 * arguments, and onCreate reads them back. Each rating button passes the pair to
 * GarrotorViewModel, which is scoped to the activity and so shared with the host, then closes the
 * dialog. The third button asks a GarrotorActivity host to show its report flow instead. The
 * comment state is observed through observeStatus with manageLoading off, and a callback set with
 * setOnDismiss runs after every dismissal.
 */
package garrotor.presenter

import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.base.BaseDialogFragment
import app.binding.CommentDialogBinding
import app.callstate.Core
import app.gender.BadgeSpan
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.intOrDefault
import app.ui.util.longOrDefault
import me.zennerel.call.R
import me.zennerel.call.garrotor.GarrotorActivity

class GarrotorCommentDialog : BaseDialogFragment<CommentDialogBinding>() {

    var callId: Long = 0
    var userId: Int = 0

    /**
     * The callback is kept only in memory, not in the arguments, so a dialog the framework
     * recreates has it reset to null and runs no callback on dismiss until setOnDismiss is called
     * again.
     */
    private var onDismiss: (() -> Unit)? = null

    /**
     * activityViewModels ties this to the host activity, so sendGarroTorComment and commentState
     * are shared with that activity and outlive the dialog.
     */
    private val viewModel: GarrotorViewModel by activityViewModels()

    fun setOnDismiss(onDismiss: (() -> Unit)?) {
        this.onDismiss = onDismiss
    }

    override fun getLayoutId2() = R.layout.call_dialog_garrotor_comment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AnimDialogLoadingNoDim)
        // arguments can be null, so the chain yields a nullable Long before longOrDefault; a
        // missing key gives the getter default of 0.
        callId = arguments?.getLong("callId", 0).longOrDefault()
        userId = arguments?.getInt("userId", 0).intOrDefault()
        // A zero in either id is treated as unusable, so the dialog dismisses itself at once
        // instead of letting the buttons send comments with a zero id.
        if (callId == 0L || userId == 0) {
            dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    override fun onStart() {
        super.onStart()
        // Window settings go in onStart because the dialog and its window exist by then, and they
        // are reapplied on every start.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        with(binding) {
            closeIcon.clickJitter {
                dismissAllowingStateLoss()
            }

            // The comment values 1 and 2 are passed to sendGarroTorComment as they are, and the
            // dialog closes right after the call without waiting for commentState.
            comment1.clickJitter {
                viewModel.sendGarroTorComment(callId, 1, userId)
                dismissAllowingStateLoss()
            }

            comment2.clickJitter {
                viewModel.sendGarroTorComment(callId, 2, userId)
                dismissAllowingStateLoss()
            }

            // This option sends no comment; it asks the host to show its report UI only when the
            // host is a GarrotorActivity, and the dialog closes either way.
            comment3.clickJitter {
                (activity as? GarrotorActivity)?.run {
                    showReport()
                }
                dismissAllowingStateLoss()
            }

            val full = getString(R.string.garrotor_dialog_comment)
            val span = getString(R.string.garrotor_dialog_span)
            // The trailing span text of the title is drawn as a badge
            titleView.text = SpannableStringBuilder(full).apply {
                val badgeSpan = BadgeSpan(
                    Core.appContext(),
                    getLengthDimen(28),
                    getLengthDimen(14)
                ).apply {
                    setTextColor(ContextCompat.getColor(Core.appContext(), R.color.zennerel_color_c9))
                    setTextSize(Core.appContext().resources.getDimension(R.dimen.zennerel_font_f8))
                    setRadius(getLengthDimen(16).toFloat())
                    setBorderWidth(getLengthDimen(1).toFloat())
                    setBorderColor(ContextCompat.getColor(Core.appContext(), R.color.zennerel_color_c9))
                }
                // The badge covers the last span.length characters; for example, a 20-character
                // full string with a 4-character span gives the range 16 until 20. full must be at
                // least as long as span, or the start index is negative. INCLUSIVE_EXCLUSIVE
                // extends the badge to text inserted at its start.
                setSpan(
                    badgeSpan,
                    full.length - span.length,
                    full.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            observeStatus(viewModel.commentState, manageLoading = false)
        }
    }

    companion object Factory {

        /**
         * newInstance is the only path that sets the ids; a dialog built with the plain
         * constructor has null arguments and dismisses itself in onCreate.
         */
        fun newInstance(callId: Long, userId: Int) = GarrotorCommentDialog().apply {
            arguments = Bundle().apply {
                putLong("callId", callId)
                putInt("userId", userId)
            }
        }
    }
}
