/*
 * Offers a list of Reason entries, reports the picked reason's textId and isReport flag to a
 * listener, and then closes. newInstance stores the list under "diss_reasons". onViewCreated loads
 * that list before setupList hands it to a ReportReasonAdapter, whose click callback decides
 * whether to notify or only dismiss. onStart then widens the window to 90% of the screen.
 */
package app.album.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.album.ui.ReportReasonAdapter
import kotlinx.android.synthetic.main.common_dialog_moments_diss.*
import me.zennerel.core.R
import me.zennerel.model.data.setting.Reason

class DissReasonDialog : DialogFragment() {
    /**
     * Replaced on load by the arguments list, which is null when there are no arguments or the key
     * is absent.
     */
    private var reasons: ArrayList<Reason>? = ArrayList()
    private var dissListener : ((Int, Boolean) -> Unit)? = null

    companion object Factory {
        fun newInstance(reasons: ArrayList<Reason>): DissReasonDialog{
            val dissReasonDialog = DissReasonDialog()
            val args = Bundle()
            args.putParcelableArrayList("diss_reasons", reasons)
            dissReasonDialog.arguments = args
            return dissReasonDialog
        }
    }

    private fun selectDissType(index: Int, isReport: Boolean) {
        // Without a registered listener, a pick only closes the dialog.
        if (null != dissListener) dissListener?.invoke(index, isReport)
        dismissAllowingStateLoss()
    }

    private fun loadReasons() {
        reasons = arguments?.getParcelableArrayList("diss_reasons")
    }
    private fun setupList() {
        // The adapter is only created while an activity is attached; the cancel listener below is
        // set either way.
        activity?.also {
            // A textId of -1 dismisses without notifying. Any other value is passed on as the
            // index, e.g. textId 3 with isReport false calls the listener with (3, false).
            val greetingDissAdapter = ReportReasonAdapter(it) { reason ->
                if (reason.textId == -1) dismissAllowingStateLoss()
                else {
                    if (reason.isReport && reason.textId == 1)
                        selectDissType(1, reason.isReport)
                    else selectDissType(reason.textId, reason.isReport)
                }
            }
            greetingDissAdapter.setData(reasons)
            rcl_greeting_diss.adapter = greetingDissAdapter
        }
        tv_cancel_diss?.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AnimDialogLoading)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_dialog_moments_diss, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadReasons()
        setupList()
    }

    fun setOnDissTypeChangedListener(l: (Int, Boolean) -> Unit) {
        dissListener = l
    }

    override fun onStart() {
        super.onStart()
        val dm = resources.displayMetrics
        // 90% of the screen width, e.g. 1080 px becomes 972 px.
        val width = (dm.widthPixels * 0.9).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.setCanceledOnTouchOutside(true)
    }
}
