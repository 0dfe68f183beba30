/*
 * Shows a full-screen dialog that lists recommended sub-labels in a flow-laid-out RecyclerView
 * through an EditLabelAdapter. The labels come from the fragment arguments written by create.
 * setPresenter must be called before the dialog starts, because onStart builds the adapter only
 * when a presenter is present; without one the list stays empty. onStart takes out the labelId -1
 * entry to fill the title. It then wires the background, cancel and add taps, and passes the state
 * layout's change and delete callbacks to the presenter before redrawing the whole list.
 */
package app.anim

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.cache.base.BaseFragment
import app.lib.common.decoration.SpacingItemDecoration
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.avatar.adapter.EditLabelAdapter
import app.label.edit2.LabelEditPresenter
import me.zennerel.common.widget.FlowLayoutManager
import me.zennerel.model.data.user.MainLabel
import me.zennerel.model.data.user.SubLabel
import me.zennerel.user.R
import me.zennerel.user.widget.EditLabelStateLayout
import java.util.ArrayList

class RecommendLabelDialog : BaseFragment() {
    companion object {
        /**
         * Copies the labels into an ArrayList under "labelData", which is the key the lazy labels
         * property reads back.
         */
        fun create(labels: MutableList<SubLabel>): RecommendLabelDialog {
            val dialog = RecommendLabelDialog()
            val bundle = Bundle()
            bundle.putParcelableArrayList("labelData", ArrayList(labels))
            dialog.arguments = bundle
            return dialog
        }
    }

    private var presenter: LabelEditPresenter? = null

    private var adapter: EditLabelAdapter? = null

    /**
     * Called after the dialog closes, both from the dismiss listener and directly after each
     * tap-triggered dismiss.
     */
    var onDismiss: (() -> Unit)? = null

    /**
     * The returned value decides whether the add tap closes the dialog: 0 keeps it open, and any
     * other value closes it. A null callback also closes it, since null != 0.
     */
    var onAdd: (() -> Int)? = null

    /**
     * Read on first access; falls back to an empty list when arguments or the key are absent.
     */
    val labels: MutableList<SubLabel> by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getParcelableArrayList<SubLabel>("labelData") ?: mutableListOf()
    }

    /**
     * Computed once when the fragment is constructed and applied to the state layout on every
     * bindLabel.
     */
    private val minMarginLeft = getLengthDimen(29)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.AnimDialogLoadingNoDim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.user_dialog_edit_recommend, container,
                false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawableResource(R.color.zennerel_color_c13_a08)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setOnDismissListener({
            onDismiss?.invoke()
        })
        // An entry with labelId -1 only supplies the name for the title and is not listed
        var customLabel: SubLabel? = null
        // If several entries carry labelId -1, the last one wins and only that one is removed.
        for (label in labels) {
            if (label.labelId == -1) {
                customLabel = label
            }
        }
        if (customLabel != null) {
            // Removed before the adapter receives the list, so the title entry never appears as a
            // selectable label.
            labels.remove(customLabel)
            val title = requireView().findViewById<TextView>(R.id.dialog_title)
            title.text = getString(R.string.user_label_recommend_title, customLabel.name)
        }

        requireView().findViewById<FrameLayout>(R.id.fl_parent).clickJitter {
            dismissAllowingStateLoss()
            onDismiss?.invoke()
        }

        requireView().findViewById<TextView>(R.id.iv_cancel).clickJitter {
            dismissAllowingStateLoss()
            onDismiss?.invoke()
        }

        requireView().findViewById<TextView>(R.id.iv_add).clickJitter {
            // Any result other than 0 dismisses, including when onAdd is unset.
            if (onAdd?.invoke() != 0) {
                dismissAllowingStateLoss()
                onDismiss?.invoke()
            }
        }


        // Any change of the selected label is pushed to the presenter, and then the whole adapter
        // is refreshed rather than one item.
        requireView().findViewById<EditLabelStateLayout>(R.id.els_edit_label_state).setChangeSelectedLabelListener {
            presenter?.updateLabelShowType(it)
            adapter?.notifyDataSetChanged()
        }

        requireView().findViewById<EditLabelStateLayout>(R.id.els_edit_label_state).setDeleteSelectedLabelListener {
            presenter?.removeLabel(it)
            adapter?.notifyDataSetChanged()
        }


        val context = requireContext()

        // With no presenter set, this block is skipped and no adapter is attached.
        presenter?.let {
            adapter = EditLabelAdapter(context, it)
            val divider = SpacingItemDecoration(0, 0, getLengthDimen(12), getLengthDimen(16))
            // onStart can run more than once, so the guard keeps the spacing decoration from being
            // added again each time.
            if (requireView().findViewById<RecyclerView>(R.id.rcv_sub_label_dialog).itemDecorationCount == 0) {
                requireView().findViewById<RecyclerView>(R.id.rcv_sub_label_dialog).addItemDecoration(divider)
            }
            requireView().findViewById<RecyclerView>(R.id.rcv_sub_label_dialog).layoutManager = FlowLayoutManager()
            requireView().findViewById<RecyclerView>(R.id.rcv_sub_label_dialog).adapter = adapter
            // Hands the dialog's own labels list to the adapter inside a MainLabel, so the adapter
            // sees the list with the custom entry already removed.
            adapter?.updateMainLabel(MainLabel().apply {
                groupId = 10
                selection = 1
                this.labels = this@RecommendLabelDialog.labels
            }, true)
        }
    }

    /**
     * Must run before onStart for the list to be populated.
     */
    fun setPresenter(presenter: LabelEditPresenter) {
        this.presenter = presenter
    }

    /**
     * Uses requireView, so it throws if the view has not been created yet.
     */
    fun bindLabel(view: View, label: SubLabel) {
        requireView().findViewById<EditLabelStateLayout>(R.id.els_edit_label_state).setMinMarginLeft(minMarginLeft)
        requireView().findViewById<EditLabelStateLayout>(R.id.els_edit_label_state).bindLabel(view, label)
    }
}
