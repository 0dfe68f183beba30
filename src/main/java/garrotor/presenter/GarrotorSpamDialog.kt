/*
 * Shows a dialog listing report reasons vertically at 80% of the screen width. The user picks one
 * reason to act on the call. The reasons come only from the arguments written by newInstance, and
 * a missing or empty list closes the dialog before the list is built. A tapped reason is handed to
 * a GarrotorActivity host: reason id 1 marked as a user request opens the host's custom-reason
 * dialog, and any other choice goes to endCallWithReason with an empty text. Picking a reason or
 * tapping Cancel closes the dialog.
 */
package garrotor.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.ui.ReportReasonAdapter
import app.cache.base.Marker
import me.zennerel.call.R
import me.zennerel.call.garrotor.GarrotorActivity
import me.zennerel.model.data.setting.Reason

class GarrotorSpamDialog : DialogFragment(), Marker {

    /**
     * The field is public but is reassigned from the arguments in onViewCreated, so any value set
     * before the dialog is shown is overwritten.
     */
    var reasons: ArrayList<Reason>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.call_dialog_garrotor_spam, container, false)
    }

    override fun onStart() {
        super.onStart()
        // For example, a screen 1080 px wide gives 864 px; toInt drops any fraction.
        val width = (resources.displayMetrics.widthPixels * 0.8).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reasons = arguments?.getParcelableArrayList("reportReasons")
        // Both null and an empty list dismiss here, and the return stops the adapter from being
        // built with no data.
        if (reasons.isNullOrEmpty()) {
            dismiss()
            return
        }
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val reasonRecycler = requireView().findViewById<RecyclerView>(R.id.recycler_reason)
        reasonRecycler.layoutManager = layoutManager
        reasonRecycler.adapter = ReportReasonAdapter(
            context ?: throw RuntimeException()
        ) {
            // Each tapped Reason supplies textId as the reason id and isReport as the user-request
            // flag.
            reportReason(it.textId, it.isReport)
        }.apply {
            setData(reasons)
        }
        requireView().findViewById<TextView>(
            R.id.tv_cancel
        ).setOnClickListener { dismissAllowingStateLoss() }
    }

    private fun reportReason(reasonId: Int, isUserRequest: Boolean) {
        val activity = activity
        // A host other than GarrotorActivity gets no action, but the dialog still closes.
        if (activity is GarrotorActivity) {
            // Id 1 switches to free-text entry only when isReport is true; id 1 with isReport
            // false goes to endCallWithReason with an empty text, like any other id.
            if (reasonId == 1 && isUserRequest) {
                activity.showCustomReasonDialog()
            } else {
                activity.endCallWithReason(reasonId, isUserRequest, "")
            }
        }
        dismissAllowingStateLoss()
    }

    companion object Factory {
        /**
         * putParcelableArrayList requires Reason to be Parcelable; the list is written under the
         * key that onViewCreated reads.
         */
        fun newInstance(
            reportReasons: ArrayList<Reason>
        ) = GarrotorSpamDialog().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("reportReasons", reportReasons)
            }
        }
    }
}
