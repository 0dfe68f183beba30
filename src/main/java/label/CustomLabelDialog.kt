/*
 * Dialog that offers a group of SubLabel items, received through the "labelData" argument set by
 * newInstance, for the user to pick from. initView marks every label with selection 1 and takes
 * out the label whose labelId is -1, using its name in the title. It shows the rest in a flexbox
 * list through an anonymous SubLabelItemBinder. Selecting or removing a chip flips isChosen on the
 * item with the same name. The add button passes the chosen items to the host
 * UserMateLabelActivity unless the custom-label limit would be exceeded. The binder's add-label
 * action and name lookup are also passed on to that activity.
 */
package label

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import com.google.android.flexbox.FlexboxLayoutManager
import app.base.BaseDialogFragment
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.toastShortRes
import app.user.matelabel.SubLabelItemBinder
import user.databinding.SubLabelDialogBinding
import me.zennerel.model.data.user.SubLabel
import me.zennerel.user.R
import me.zennerel.user.label.UserMateLabelActivity

/**
 * 自定义标签
 */
class CustomLabelDialog : BaseDialogFragment<SubLabelDialogBinding>() {
    /**
     * Layout id that getLayoutId2 returns to the base dialog.
     */
    private val layoutId: Int = R.layout.fragment_label_custom_key

    private val labelAdapter: SubLabelItemBinder by lazy {
        object : SubLabelItemBinder() {

            /**
             * Matches by name rather than by instance. Only the first item with that name is
             * marked chosen and given showType 1, then every chip redraws.
             */
            override fun selectLabel(subLabel: SubLabel) {
                getItems().firstOrNull { it.name == subLabel.name }?.apply {
                    isChosen = true
                    showType = 1
                }

                notifyDataSetChanged()
            }

            override fun removeLabel(subLabel: SubLabel) {
                getItems().firstOrNull { it.name == subLabel.name }?.apply {
                    // Only unmarks the item; the showType set on selection stays as it was.
                    isChosen = false
                }

                notifyDataSetChanged()
            }

            override fun onAddLabel() {
                (activity as? UserMateLabelActivity)?.showCustomInput()
            }

            override fun hasLabelNamed(subLabelName: String): Boolean {
                // When the host is not a UserMateLabelActivity the lookup is null, and
                // booleanOrDefault supplies the answer.
                return (activity as? UserMateLabelActivity)?.hasLabelNamed(subLabelName).booleanOrDefault()
            }
        }
    }

    private val labels: MutableList<SubLabel> by lazy(mode = LazyThreadSafetyMode.NONE) {
        // Read once from the arguments, falling back to an empty list. initView later removes an
        // entry from this same list.
        arguments?.getParcelableArrayList<SubLabel>("labelData") ?: arrayListOf<SubLabel>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AnimDialogLoadingNoDim)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog's window exists by then. A transparent background
        // with 0.8 dimming leaves only the layout's own drawing over a darkened screen.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.attributes?.dimAmount = 0.8f
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Holds the last label with labelId -1. For [A(-1), B, C], A's name fills the title and
        // the list shows only B and C.
        var custom: SubLabel? = null
        labels.forEach { label ->
            label.selection = 1

            if (label.labelId == -1) {
                // this label is taken out of the list and its name goes into the title
                custom = label
            }
        }
        if (custom != null) {
            // The `!!` is needed because custom is a var captured by the lambda, so Kotlin cannot
            // smart-cast it.
            labels.remove(custom!!)
            binding.dialogTitle.text = getString(R.string.user_label_recommend_title, custom!!.name)
        }
        binding.ivCancel.clickJitter { dismissAllowingStateLoss() }
        binding.ivAdd.clickJitter {
            (activity as? UserMateLabelActivity)?.let { activity ->
                val choose = labelAdapter.getItems().filter { it.isChosen }.toList()
                // An exact total of 100 passes. For example, 98 existing plus 3 chosen gives 101,
                // which shows the toast and skips adding, yet the dialog still closes because the
                // dismiss is outside the let.
                if (activity.countCustomLabels() + choose.size > 100) {
                    toastShortRes(R.string.user_mate_label_number_custom_limit_tip)
                    return@let
                }

                activity.addSubLabels(choose)
            }

            dismissAllowingStateLoss()
        }

        binding.rvSubLabel.apply {
            layoutManager = FlexboxLayoutManager(this@CustomLabelDialog.context)
            adapter = labelAdapter
        }
        // Items are supplied only after the layout manager and adapter are attached.
        labelAdapter.replaceItems(labels)
    }

    override fun getLayoutId2(): Int {
        return layoutId
    }

    companion object {
        fun newInstance(labels: List<SubLabel>): CustomLabelDialog {
            val fragment = CustomLabelDialog()
            val b = Bundle()
            // Copies the labels into a new ArrayList, because the bundle stores an ArrayList under
            // the key that the labels property reads.
            b.putParcelableArrayList("labelData", ArrayList(labels))
            fragment.arguments = b
            return fragment
        }
    }
}
