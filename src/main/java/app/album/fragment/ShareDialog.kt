/*
 * Shows a bottom-anchored, no-title share sheet with six share targets. A tap on any target
 * forwards the matching SharePlatform value to the host activity and closes the sheet. The style
 * is set in onCreate, the gravity in onCreateView and the full-width fixed-height layout in
 * onStart. Together these make the window sit along the bottom edge.
 */
package app.album.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.cache.base.BaseFragment
import k.a.c.constant.SharePlatform
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.core.R

class ShareDialog : BaseFragment() {

    companion object Factory {
        /**
         * Takes no arguments, so the sheet carries no state of its own; the host activity supplies
         * what is shared.
         */
        fun newInstance(): ShareDialog {
            return ShareDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is created so the no-title style and dimmed bottom theme
        // apply to its window.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_BottomDialog_Dim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The window may not exist yet at this point, so the null-safe calls skip the gravity
        // change rather than fail.
        dialog?.window?.let {
            it.attributes?.let {
                it.gravity = Gravity.BOTTOM
            }
        }
        return inflater.inflate(R.layout.common_dialog_share_type, container, false)
    }

    override fun onStart() {
        super.onStart()
        val height = resources.getDimension(R.dimen.web_share_height).toInt()
        // Width fills the screen while height comes from a dimension resource, e.g. a 280dp value
        // becomes its pixel count on the device.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The channel only reaches the host when it is a WebViewActivity; under any other host the
        // tap just closes the sheet.
        requireView().findViewById<TextView>(R.id.tv_timeline).setOnClickListener {
            (activity as? WebViewActivity)?.onChannelSelected(SharePlatform.PENYOUQUAN)
            // The state-loss variant avoids an exception if the tap lands after the host has saved
            // its state.
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tv_wechat).setOnClickListener {
            (activity as? WebViewActivity)?.onChannelSelected(SharePlatform.WECHAT)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tv_qzone).setOnClickListener {
            (activity as? WebViewActivity)?.onChannelSelected(SharePlatform.QZONE)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tv_weibo).setOnClickListener {
            (activity as? WebViewActivity)?.onChannelSelected(SharePlatform.WEIBO)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tv_qq).setOnClickListener {
            (activity as? WebViewActivity)?.onChannelSelected(SharePlatform.QQ)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tv_link).setOnClickListener {
            (activity as? WebViewActivity)?.onChannelSelected(SharePlatform.CLIPPER)
            dismissAllowingStateLoss()
        }
    }

}
