/*
 * Shows the PK and link rules as a centered popup 85% of the screen width, with wrap-content
 * height and a transparent window background. It closes from its close button or from a tap
 * outside.
 */
package live.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.cache.base.BaseFragment
import kotlinx.android.synthetic.main.live_dialog_pk_rules.*
import me.zennerel.live.R

class PkRulesDialog : BaseFragment() {

    companion object FACTORY {
        fun newInstance(): PkRulesDialog {
            return PkRulesDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AnimDialogLoading)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.live_dialog_pk_rules, container, false)
    }

    override fun onStart() {
        super.onStart()
        // For example, a 1080-pixel-wide screen gives 918 pixels, since 1080 × 0.85 = 918.
        val width = (resources.displayMetrics.widthPixels * 0.85).toInt()
        dialog?.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.setCanceledOnTouchOutside(true)
        // The listener is set in onStart, after onCreateView has inflated the layout that holds
        // the close button.
        live_pk_rules_close.setOnClickListener {
            dialog?.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
