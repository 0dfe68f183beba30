/*
 * Asks the user to rate a call's matched signals from a bottom dialog, then sends the rating.
 * create packs the signal list and user id into the arguments, and onCreate reads them back,
 * dismissing at once if there are no signals or the id is 0. Each of the four comment buttons ends
 * the call service on a GarrotorActivity host, then sends its rating, 1 to 4, with the signal ids
 * through the ViewModel it shares with the activity. The title shows the signal names in colour,
 * followed by a badge. When commentSent fires, a success toast appears and the dialog closes.
 * Every dismissal also runs the listener given to setOnDismiss.
 */
package garrotor.presenter

import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.callstate.AppContextHolder
import app.gender.BadgeSpan
import app.base.BaseDialogFragment
import app.binding.CommentDialogBinding
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.intOrDefault
import app.ui.util.observeFragment
import app.ui.util.stringOrDefault
import app.ui.util.toastShortRes
import me.zennerel.call.R
import me.zennerel.call.garrotor.GarrotorActivity
import me.zennerel.model.data.call.GarrotorSignals

class SignalCommentDialog : BaseDialogFragment<CommentDialogBinding>() {
    /**
     * The ViewModel is scoped to the host activity, so sendState and commentSent are the same ones
     * the activity sees.
     */
    private val viewModel : GarrotorViewModel by activityViewModels()

    private var signals : ArrayList<GarrotorSignals.Signal>? = null
    private var userId = 0
    /**
     * Runs after the base onDismiss on every dismissal: the close icon, a tap outside, or the
     * close after a successful send.
     */
    private var onDismissListener : (() -> Unit)? = null

    override fun getLayoutId2(): Int = R.layout.call_dialog_garrotor_signal_comment
    companion object {
        fun create(signals : ArrayList<GarrotorSignals.Signal>, userId : Int) : SignalCommentDialog {
            val dialog = SignalCommentDialog()
            val bundle = Bundle()
            bundle.putParcelableArrayList("signals", signals)
            bundle.putInt("userId", userId)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AnimDialogLoadingNoDim)
        signals = arguments?.getParcelableArrayList("signals")
        userId = arguments?.getInt("userId", 0).intOrDefault()
        // A missing list, an empty list or a user id of 0 closes the dialog before any view is
        // built. State loss is allowed because this can run during restoration.
        if(signals.isNullOrEmpty() || userId == 0) dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }

    override fun onStart() {
        super.onStart()
        // A full-width window anchored at the bottom makes the dialog appear as a bottom sheet.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
    }

    fun setOnDismiss(onDismiss : (() -> Unit)?) {
        onDismissListener = onDismiss
    }

    /**
     * Keeps the ids in the order the signals were passed to create. It returns an empty list if
     * signals is null.
     */
    private fun collectSignalIds() : List<Int> {
        val signalIds = arrayListOf<Int>()
        signals?.forEach { signalIds.add(it.id) }
        return signalIds
    }

    private fun joinSignalNames() : String {
        // joinToString uses ", " as its default separator, so the names "A" and "B" become "A, B".
        // A null list falls back through stringOrDefault.
        return signals?.joinToString { it.name.stringOrDefault() }.stringOrDefault()
    }

    private fun closeGarrotorActivity() {
        val activity = activity as? GarrotorActivity
        activity?.endCallService()
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.closeIcon.clickJitter {
            dismissAllowingStateLoss()
        }
        binding.comment1.clickJitter {
            // The call service is ended before the comment request is sent. When the host is not
            // GarrotorActivity, the cast yields null and nothing is ended.
            closeGarrotorActivity()
            viewModel.sendGarrotorSignalComment(1, userId, collectSignalIds())
        }
        binding.comment2.clickJitter {
            closeGarrotorActivity()
            viewModel.sendGarrotorSignalComment(2, userId, collectSignalIds())
        }
        binding.comment3.clickJitter {
            closeGarrotorActivity()
            viewModel.sendGarrotorSignalComment(3, userId, collectSignalIds())
        }
        binding.root.findViewById<android.view.View>(R.id.tv_comment4).clickJitter {
            closeGarrotorActivity()
            viewModel.sendGarrotorSignalComment(4, userId, collectSignalIds())
        }

        val signalNames = joinSignalNames()
        if(signalNames.isNotBlank() && signalNames.contains(", ")) {
            signalNames.replace(", ", "")
        }

        // The names are placed into the format string, and the index of the first '「' marks where
        // the coloured part starts.
        val title = getString(R.string.garrotor_dialog_signal_match_comment, signalNames)
        val spanText = getString(R.string.garrotor_dialog_span)
        val spanStart = title.indexOf('「')
        // Colour the quoted signal names and draw the trailing text as a badge
        val span = SpannableStringBuilder(title).apply {
            // The colour runs from the opening bracket through the names and two characters more
            // in total. For example, with the bracket at 3 and names 4 long, it covers 3 to 9,
            // exclusive.
            setSpan(ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.context(), R.color.zennerel_color_c6)), spanStart, spanStart + signalNames.length + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // Here length is the builder's length, so the badge covers the last spanText.length
            // characters of the title. A 20-character title with 4-character span text gives a
            // badge over 16 to 20.
            setSpan(BadgeSpan(AppContextHolder.context(), getLengthDimen(28), getLengthDimen(14)).apply {
                setTextColor(ContextCompat.getColor(AppContextHolder.context(), R.color.zennerel_color_c9))
                setTextSize(AppContextHolder.context().resources.getDimension(R.dimen.zennerel_font_f8))
                setRadius(getLengthDimen(16).toFloat())
                setBorderWidth(getLengthDimen(1).toFloat() / 2)
                setBorderColor(ContextCompat.getColor(AppContextHolder.context(), R.color.zennerel_color_c9))
            }, length - spanText.length, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        binding.titleView.text = span

        observeStatus(viewModel.sendState, manageLoading = false)
        // After the server confirms the comment, the success toast is shown and the dialog closes,
        // which also triggers the dismiss listener.
        observeFragment(viewModel.commentSent) {
            toastShortRes(R.string.garrotor_dialog_signal_send_success)
            dismissAllowingStateLoss()
        }
    }
}
