/*
 * Shows a dialog where the user checks or unchecks labels built from a UserLabels argument, and
 * hands the result to an activity-scoped view model when the dialog closes. initView wires the
 * close button, subscribes to the dialog view model's state, message and pick-list streams, then
 * builds the pick list. Each adapter click goes to toggleLabel, and each state change redraws the
 * adapter. Every dismissal path, including an empty list, ends in publishLabels.
 */
package app.label.edit

import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseDialogFragment
import app.ui.util.clickJitter
import app.ui.util.observeFragment
import app.ui.util.toastShortForFragment
import user.databinding.LabelDialogBinding
import app.avatar.adapter.PickLabelsSectionAdapter
import user.label.pick.LabelPickViewModel
import user.label.pick.UserLabelsViewModel
import me.zennerel.model.data.user.UserLabelModel
import me.zennerel.model.data.user.UserLabels
import me.zennerel.user.R

class PickLabelsDialog : BaseDialogFragment<LabelDialogBinding>() {

    companion object {
        fun newInstance(user: UserLabels): PickLabelsDialog {
            val dialog = PickLabelsDialog()
            val args = Bundle()
            // This key must match the one loadArguments reads back.
            args.putParcelable("userLabels", user)
            dialog.arguments = args
            return dialog
        }
    }

    private val labelsViewModel: LabelPickViewModel by viewModels()
    /**
     * Scoped to the host activity, so other screens in that activity can observe the published
     * labels.
     */
    private val sharedViewModel: UserLabelsViewModel by activityViewModels()

    /**
     * Built on first use on the main thread; the same adapter instance is reused for every
     * pick-list emission.
     */
    private val labelListener by lazy(LazyThreadSafetyMode.NONE) {
        object : PickLabelsSectionAdapter() {
            override fun onLabelClicked(label: UserLabelModel, checked: Boolean) {
                labelsViewModel.toggleLabel(label, checked)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AnimDialogLoading)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // 关闭时把选择结果交给共享的 ViewModel
        publishLabels()
    }

    override fun onStart() {
        super.onStart()
        val scale = 0.85
        // Width is 85% of the screen, e.g. 1080 px gives 918.
        val weight = (resources.displayMetrics.widthPixels.toDouble() * scale).toInt()
        dialog?.window?.setLayout(weight, ViewGroup.LayoutParams.WRAP_CONTENT)
        // An outside tap cancels the dialog, which also reaches onDismiss and publishes.
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun getLayoutId2(): Int = R.layout.user_fragment_dialog_pick_labels

    private fun loadArguments() {
        val labels = arguments?.getParcelable<UserLabels>("userLabels")
        labelsViewModel.buildPickList(labels)
    }

    private fun observeViewModel() {
        observeStatus(labelsViewModel.stateLiveData)
        observeFragment(labelsViewModel.stateLiveData) {
            labelListener.notifyDataSetChanged()
        }
        observeFragment(labelsViewModel.messageLiveData) {
            toastShortForFragment { it }
        }
        observeFragment(labelsViewModel.pickListLiveData) {
            if (it.isNotEmpty()) {
                // Layout manager and adapter are reassigned on each non-empty emission.
                binding.rcvLabels.layoutManager = LinearLayoutManager(context).apply {
                    this.orientation = LinearLayoutManager.VERTICAL
                }
                binding.rcvLabels.adapter = labelListener
                labelListener.setDataList(it)
            } else {
                // An empty list closes at once; the state-loss variant avoids failing if state was
                // already saved.
                dismissAllowingStateLoss()
            }
        }
    }

    private fun setupCloseButton() {
        binding.ivClose.clickJitter { dismissAllowingStateLoss() }
    }

    private fun publishLabels() {
        // A null selection leaves the shared value unchanged.
        labelsViewModel.userLabels?.let {
            sharedViewModel.labelsLiveData.value = it
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupCloseButton()
        observeViewModel()
        loadArguments()
    }
}
