/*
 * Shows a centered, full-width menu dialog in which three text views each pass one action to the
 * hosting LiveActivity and then close the dialog, while the icon only closes it. The host is
 * reached by a safe cast, so on any other activity the action is skipped but the dialog still
 * closes.
 */
package app.live.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import app.base.BaseDialogFragment
import live.databinding.CardHeaderBinding
import app.ui.util.clickJitter
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity

class PluginDialog : BaseDialogFragment<CardHeaderBinding>() {
    override fun getLayoutId2(): Int {
        return R.layout.live_dialog_plugin
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, or it has no effect.
        setStyle(STYLE_NO_TITLE, R.style.AnimDialogLoading_LiveDialogStyle)
    }

    override fun onStart() {
        super.onStart()
        // Window settings go in onStart because the dialog's window exists by then.
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.countText.clickJitter {
            (activity as? LiveActivity)?.apply {
                showVoteDialog()
            }
            dismissAllowingStateLoss()
        }
        binding.subtitleText.clickJitter {
            (activity as? LiveActivity)?.apply {
                this.presenter?.startMoleGame()
            }
            dismissAllowingStateLoss()
        }
        binding.titleText.clickJitter {
            (activity as? LiveActivity)?.apply {
                showMenuDialog()
            }
            dismissAllowingStateLoss()
        }
        binding.icon.clickJitter {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        fun create(): PluginDialog = PluginDialog()
    }
}
