/*
 * Shows an options dialog for one item: toggle its visibility, go to a homepage link, delete it,
 * or cancel. A caller builds it with newInstance, which stores every value in the arguments
 * Bundle, then assigns the three callback properties. onViewCreated copies the arguments back into
 * fields, shows or hides rows by owner and delete flags, sets the toggle label, and wires each row
 * to its callback followed by a dismiss. The callbacks are not stored in the arguments, so an
 * instance the system recreates has them null and its rows only dismiss.
 */
package app.cyrotix.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.cache.base.Marker
import me.zennerel.call.R

/**
 * 更多操作(设置公开/私密, 前往主页, 删除)
 */
class CyroTixOptionDialog : DialogFragment(), Marker {

    /**
     * These defaults are replaced in onViewCreated from the arguments; until then the click
     * handlers are not attached.
     */
    private var iduetId: Int = 0
    private var itemId: String? = null
    /**
     * A value of 1 is treated as the current state that the toggle switches away from; any other
     * value is switched to 1.
     */
    private var visibility: Int = 0
    private var link: String? = null
    private var position: Int = -1
    private var isOwner: Boolean = false
    private var canDelete: Boolean = true
    /**
     * Receives the new, toggled visibility rather than the value passed to newInstance.
     */
    var changeVisibility: ((iduetId: Int, itemId: String?, visibility: Int, position: Int) -> Unit)? = null
    var toHomepage: ((link: String?) -> Unit)? = null
    var delete: ((iduetId: Int, itemId: String?, position: Int) -> Unit)? = null

    companion object {

        /**
         * The keys written here must match the keys read in onViewCreated; renaming one side
         * silently yields the read defaults instead.
         */
        fun newInstance(iduetId: Int, itemId: String?, visibility: Int, link: String?, position: Int, isOwner: Boolean, canDelete: Boolean = true): CyroTixOptionDialog {
            val fragment = CyroTixOptionDialog()
            val args = Bundle()
            args.putInt("iduetId", iduetId)
            args.putString("itemId", itemId)
            args.putInt("visibility", visibility)
            args.putString("link", link)
            args.putInt("position", position)
            args.putBoolean("isOwner", isOwner)
            args.putBoolean("canDelete", canDelete)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AnimDialogLoading)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.music_see_dialog_option, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The dialog takes 90% of the screen width, e.g. 1080 px gives 972 px, with height fitted
        // to content.
        val size = (resources.displayMetrics.widthPixels * 0.9).toInt()
        dialog?.window?.setLayout(size, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            iduetId = it.getInt("iduetId")
            itemId = it.getString("itemId")
            // These fallbacks apply only if a key is absent, which cannot happen for a dialog made
            // by newInstance.
            visibility = it.getInt("visibility", 1)
            link = it.getString("link")
            position = it.getInt("position", -1)
            isOwner = it.getBoolean("isOwner", false)
            canDelete = it.getBoolean("canDelete", true)
        }

        // Non-owners get neither the toggle nor delete; owners get delete only when canDelete is
        // true.
        if (isOwner) {
            requireView().findViewById<TextView>(R.id.tv_set_visibility).visibility = View.VISIBLE
            if (canDelete) {
                requireView().findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_set_visibility).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
        }

        // The label names the state a click will switch to: with visibility 1 it shows the private
        // text.
        if (visibility == 1) {
            requireView().findViewById<TextView>(R.id.tv_set_visibility).setText(R.string.music_see_visibility_private)
        } else {
            requireView().findViewById<TextView>(R.id.tv_set_visibility).setText(R.string.music_see_visibility_public)
        }

        requireView().findViewById<TextView>(R.id.tv_set_visibility).setOnClickListener {
            // Example: visibility 1 sends 0; visibility 0 or 2 sends 1.
            val value = if (visibility == 1) 0 else 1
            changeVisibility?.invoke(iduetId, itemId, value, position)
            // The state-loss variant avoids the exception a plain dismiss throws after the host
            // has saved its state.
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.tv_to_homepage).setOnClickListener {
            toHomepage?.invoke(link)
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            delete?.invoke(iduetId, itemId, position)
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
