/*
 * Shows a fragment styled as a dialog that lists reasons for cancelling or refunding an order, and
 * passes the tapped reason to onReasonSelected. newInstance stores two flags in arguments, and
 * onViewCreated reads them to pick the title and to ask buildReasons for the list. buildReasons
 * fills one of three lists kept on AppContextHolder from string arrays only while that list is
 * empty, so later dialogs reuse the same Reason objects. Tapping a reason or the cancel text
 * dismisses with state loss allowed.
 */
package app.lordanor.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callstate.AppContextHolder
import app.album.ui.ReportReasonAdapter
import app.cache.base.BaseFragment
import app.ui.util.clickJitter
import me.zennerel.model.data.setting.Reason
import me.zennerel.lordanor.R

class CancelReasonDialog : BaseFragment() {
    /**
     * Set by the caller rather than stored in arguments; while it is null, a tap on a reason only
     * dismisses the dialog.
     */
    var onReasonSelected: ((Reason) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If arguments are missing, both flags fall back to false, which selects the buyer cancel
        // list.
        val isRefund = arguments?.getBoolean("isRefund") ?: false
        val isLordanor = arguments?.getBoolean("isLordanor") ?: false
        if (isRefund) {
            requireView().findViewById<TextView>(R.id.tv_title).setText(R.string.lordanor_refund_reason_title)
        } else {
            requireView().findViewById<TextView>(R.id.tv_title).setText(R.string.lordanor_cancel_reason_title)
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).clickJitter {
            dismissAllowingStateLoss()
        }


        val linearLayoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        requireView().findViewById<RecyclerView>(R.id.rv_reasons).run {
            layoutManager = linearLayoutManager
            // The adapter is attached only while the fragment has an activity; otherwise the list
            // stays empty.
            activity?.let {
                adapter = ReportReasonAdapter(it) {
                    onReasonSelected?.invoke(it)
                    dismissAllowingStateLoss()
                }.also {
                    it.setData(buildReasons(isRefund, isLordanor))
                }
            }

        }

    }

    /**
     * isRefund is checked before isLordanor, so a refund list is shown whenever it is true. Each
     * loop reads a fixed number of entries, so the refund array needs at least 5 items, the seller
     * array 4 and the buyer array 3, or indexing throws. The ids are 1 to 5 for refund, 1 to 3 for
     * buyer, and idx + 4 for seller: idx 0 gives 4 and idx 3 gives 7.
     */
    fun buildReasons(isRefund: Boolean, isLordanor: Boolean): ArrayList<Reason> = if (isRefund) {
        // The list is built only while it is empty, so it is filled once and every later dialog
        // reuses it.
        if (AppContextHolder.refundReasons.isEmpty())
            resources.getStringArray(R.array.lordanor_refund_reasons).let {
                var idx = 0
                while (idx <= 4) {
                    val reason = Reason().apply {
                        textId = idx + 1
                        desc = it[idx]
                    }
                    AppContextHolder.refundReasons.add(reason)
                    idx++
                }
            }

        AppContextHolder.refundReasons
    } else if (isLordanor) {
        if (AppContextHolder.sellerCancelReasons.isEmpty())
            resources.getStringArray(R.array.lordanor_seller_cancel_reasons).let {
                var idx = 0
                while (idx <= 3) {
                    val reason = Reason().apply {
                        textId = idx + 4
                        desc = it[idx]
                    }
                    AppContextHolder.sellerCancelReasons.add(reason)
                    idx++
                }
            }

        AppContextHolder.sellerCancelReasons
    } else {
        if (AppContextHolder.buyerCancelReasons.isEmpty()) {
            resources.getStringArray(R.array.lordanor_buyer_cancel_reasons).let {
                var idx = 0
                while (idx <= 2) {
                    val reason = Reason().apply {
                        textId = idx + 1
                        desc = it[idx]
                    }
                    AppContextHolder.buyerCancelReasons.add(reason)
                    idx++
                }
            }
        }

        AppContextHolder.buyerCancelReasons
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AnimDialogLoading)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.lordanor_dialog_cancel_reason, container, false)
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            // The dialog is 85% of the screen width, so a 1080 px wide screen gives 918 px.
            val width = (resources.displayMetrics.widthPixels * 0.85).toInt()
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        dialog?.setCanceledOnTouchOutside(true)
    }

    companion object {
        /**
         * @param isRefund true 退款原因列表， false 取消原因列表
         */
        fun newInstance(isRefund: Boolean, isLordanor: Boolean) = CancelReasonDialog().apply {
            // These keys must match the ones onViewCreated reads, or both flags default to false.
            arguments = Bundle().apply {
                putBoolean("isRefund", isRefund)
                putBoolean("isLordanor", isLordanor)
            }
        }
    }
}
