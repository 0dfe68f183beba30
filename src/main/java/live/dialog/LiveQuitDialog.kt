/*
 * Shows the confirmation dialog for leaving a live room, built by newInstance from whether the
 * user owns the room and the room's plugin state. onCreate reads both arguments back, and onStart
 * sizes the window, picks the button and message text by role and plugin state, and wires the
 * clicks. The host supplies the quitClick and minimumClick callbacks, and each one runs just
 * before the dialog is dismissed.
 */
package live.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.cache.base.BaseFragment
import app.ui.util.booleanOrDefault
import app.ui.util.getLengthDimen
import app.module.live.plugin.LivePluginState
import me.zennerel.live.R

/**
 * 退出直播提示弹框
 */
class LiveQuitDialog : BaseFragment() {
    /**
     * Set by the host; if it is left null, tapping the end button only dismisses the dialog.
     */
    var quitClick: (() -> Unit)? = null
    var minimumClick: (() -> Unit)? = null
    private var isOwner = false
    var livePlugState: LivePluginState? = null

    companion object {
        fun newInstance(isOwner: Boolean, livePlugState: LivePluginState)
                : LiveQuitDialog {
            val argument = Bundle()
            // These keys must match the ones read back in onCreate.
            argument.putBoolean("isOwner", isOwner)
            argument.putSerializable("livePlugState", livePlugState)
            val quitDialog = LiveQuitDialog().apply {
                arguments = argument
            }
            return quitDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AnimDialogLoading)
        isOwner = arguments?.getBoolean("isOwner", false).booleanOrDefault()
        // A missing value, or one that is not a LivePluginState, leaves this null.
        livePlugState = arguments?.getSerializable("livePlugState") as? LivePluginState
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.live_dialog_quit, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            // The window gets a fixed size of 352 by 126, converted through getLengthDimen.
            window?.setLayout(352.getLengthDimen(), 126.getLengthDimen())
            setCanceledOnTouchOutside(true)
        }
        val endView = requireView().findViewById<TextView>(R.id.tv_end)
        // Owners see the end label and everyone else sees quit; the same view is later wired to
        // quitClick.
        if (isOwner) {
            endView.text = getString(R.string.end)
        } else {
            endView.text = getString(R.string.quit)
        }

        val contentView = requireView().findViewById<TextView>(R.id.tv_content)
        contentView.text = when {
            // An owner whose plugin is neither ending nor absent sees a message naming the plugin.
            // For example, an owner with NO_PLUGIN falls through to the plain owner message, and
            // any non-owner gets the tourist message.
            isOwner && livePlugState != LivePluginState.MOLE_PLUGIN_ENDING
                    && livePlugState != LivePluginState.NO_PLUGIN -> getString(R.string.live_plug_end_dialog, livePlugState?.pluginName)
            isOwner -> getString(R.string.live_exit_dialog_own)
            else -> getString(R.string.live_exit_dialog_tourist)
        }

        requireView().findViewById<ImageView>(R.id.live_dialog_quit_close).setOnClickListener {
            dialog?.dismiss()
        }
        // Tapping the root layout dismisses the dialog just as the close icon does.
        requireView().findViewById<FrameLayout>(R.id.fl_root).setOnClickListener {
            dialog?.dismiss()
        }
        // The callback is invoked first and the dialog is dismissed after it.
        requireView().findViewById<TextView>(R.id.tv_end).setOnClickListener {
            quitClick?.invoke()
            dialog?.dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_minimum).setOnClickListener {
            minimumClick?.invoke()
            dialog?.dismiss()
        }
    }
}
