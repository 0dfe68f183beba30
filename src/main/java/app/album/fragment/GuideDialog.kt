/*
 * Shows a guide dialog whose title, description and positive-button texts are chosen by the style
 * argument. Its image, message and author come from an optional GuideDialogHint. newInstance puts
 * style and hint into the arguments but assigns the two callbacks to fields directly. A
 * companion-level flag is raised in onCreate and cleared in onDismiss so callers can check
 * isShowing. onDismiss runs onNegative unless the positive button was pressed, so touching outside
 * and pressing the negative button both end in onNegative.
 */
package app.album.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding3.ConfirmDialogBinding
import app.base.BaseDialogFragment
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import me.zennerel.core.R
import me.zennerel.model.data.setting.GuideDialogHint

/**
 * 引导弹窗，按 style 显示编辑照片、发表动态、编辑标签的引导
 */
class GuideDialog: BaseDialogFragment<ConfirmDialogBinding>() {
    override fun getLayoutId2() = R.layout.common_guide_dialog
    var onPositive: (()->Unit)? = null
    /**
     * Read by onDismiss to decide whether to run onNegative.
     */
    private var positiveClicked = false
    var onNegative: (()->Unit)? = null

    companion object Factory {
        /**
         * Lives in the companion, so any one dialog's dismissal clears it for all instances.
         */
        private var showing = false
        fun isShowing() = showing
        fun newInstance(style: Int, hint: GuideDialogHint?, onPositive: () -> Unit, onNegative: (() -> Unit)?): GuideDialog {
            val args = Bundle()
            args.putInt("style", style)
            args.putParcelable("hint", hint)
            val fragment = GuideDialog()
            fragment.arguments = args
            fragment.onPositive = onPositive
            fragment.onNegative = onNegative
            return fragment
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_GuideDialog)
        showing = true
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        showing = false
        if (!positiveClicked) onNegative?.invoke()
    }

    override fun onStart() {
        super.onStart()
        val dm = resources.displayMetrics
        val width = (dm.widthPixels * 0.8).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val width = resources.displayMetrics.widthPixels
        val imageParam = binding.ivImage.layoutParams
        // Keeps a 290:193 image ratio against 80% of the screen width, which matches the dialog
        // width set in onStart; e.g. 1080 px gives 864 px wide and 575 px high.
        imageParam.height = (width * 0.8 * 193 / 290).toInt()
        binding.ivImage.layoutParams = imageParam
        //设置弹窗信息
        val hint = arguments?.getParcelable<GuideDialogHint>("hint")
        // With no hint, the data-bound image, message and author are left unset.
        hint?.also {
            binding.image = it.image
            binding.message = it.message
            binding.author = it.author
        }

        //根据style设置弹窗样式
        when(arguments?.getInt("style", 0).intOrDefault()) {
            // Styles other than 1, 2 and 3 keep the texts from the layout.
            1 -> {
                binding.tvTitle.setText(R.string.guide_dialog_edit_photo_title)
                binding.tvDesc.setText(R.string.guide_dialog_edit_photo_desc)
                binding.tvPositive.setText(R.string.guide_dialog_edit_photo_positive)
            }
            2 -> {
                binding.tvTitle.setText(R.string.guide_dialog_post_moment_title)
                binding.tvDesc.setText(R.string.guide_dialog_post_moment_desc)
                binding.tvPositive.setText(R.string.guide_dialog_post_moment_positive)
            }
            3 -> {
                binding.tvTitle.setText(R.string.guide_dialog_edit_label_title)
                binding.tvDesc.setText(R.string.guide_dialog_edit_label_desc)
                binding.tvPositive.setText(R.string.guide_dialog_edit_label_positive)
            }
        }
        //设置点击事件
        binding.tvPositive.clickJitter(block = {
            dismissAllowingStateLoss()
            positiveClicked = true
            onPositive?.invoke()
        })

        // onNegative is cleared before dismissing so onDismiss does not run it a second time; the
        // saved copy runs once afterwards.
        binding.tvNegative.clickJitter(block = {
            val negative = onNegative
            onNegative = null
            dismissAllowingStateLoss()
            negative?.invoke()
        })
    }
}
