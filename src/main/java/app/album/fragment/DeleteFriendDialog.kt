/*
 * Shows Reason entries in a vertical list and passes the chosen index to one listener before
 * closing. newInstance stores the list in the arguments under "reasons"; onViewCreated reads it
 * back before building the adapter, and onStart sizes the window. The listener lives only in a
 * field set through setOnDissTypeChangedListener, so without one a selection just closes the
 * dialog.
 */
package app.album.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.ui.ReasonAdapter
import kotlinx.android.synthetic.main.common_dialog_delete_friend.*
import me.zennerel.core.R
import me.zennerel.model.data.setting.Reason

class DeleteFriendDialog : DialogFragment() {
    /**
     * Starts empty and stays empty if the fragment has no arguments; it becomes null if the
     * arguments lack the "reasons" key.
     */
    private var reasons: ArrayList<Reason>? = ArrayList()
    private var dissTypeListener : ((Int) -> Unit)? = null

    companion object Factory {
        fun newInstance(reasonList: ArrayList<Reason>): DeleteFriendDialog {
            val friendDialog = DeleteFriendDialog()
            val args = Bundle()
            args.putParcelableArrayList("reasons", reasonList)
            friendDialog.arguments = args
            return friendDialog
        }
    }

    private fun selectReason(index: Int) {
        if (null != dissTypeListener) dissTypeListener?.invoke(index)
        dismissAllowingStateLoss()
    }

    private fun loadReasons() {
        arguments?.also { reasons = it.getParcelableArrayList("reasons") }
    }
    private fun setupList() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        rcl_del_friend.layoutManager = layoutManager
        // Throws if the fragment is not attached to an activity when the list is set up.
        val reasonAdapter = ReasonAdapter(activity?:throw RuntimeException()) { selectReason(it) }
        // Cancel closes the dialog without calling the listener.
        tv_cancel_del_friend.setOnClickListener { dismissAllowingStateLoss() }
        reasonAdapter.setData(reasons)
        rcl_del_friend.adapter = reasonAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reasons must be loaded first because setupList hands them to the adapter.
        loadReasons()
        setupList()
    }

    fun setOnDissTypeChangedListener(l: (Int) -> Unit) {
        dissTypeListener = l
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AnimDialogLoading)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_dialog_delete_friend, container, false)
    }

    override fun onStart() {
        super.onStart()
        val dm = resources.displayMetrics
        // The dialog takes 90% of the screen width, e.g. 1080 px gives 972 px, and its height
        // wraps the content.
        val width = (dm.widthPixels * 0.9).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.setCanceledOnTouchOutside(true)
    }
}
