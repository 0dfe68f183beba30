/*
 * Shows a centered teenager-mode notice from base_dialog_teenager. One button closes it and
 * another opens TeenagerDetailActivity. It calls setStyle, dialog and dismiss, so it relies on
 * BaseFragment providing DialogFragment behavior.
 */
package me.zennerel.teenager

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.cache.base.BaseFragment
import app.ui.util.clickJitter
import me.zennerel.core.R
import me.zennerel.core.teenager.TeenagerDetailActivity

class TeenagerDialogFragment : BaseFragment() {

    companion object {
        fun newInstance(): TeenagerDialogFragment {
            return TeenagerDialogFragment()
        }
    }

    val layoutId = R.layout.base_dialog_teenager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, or it will not apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AnimDialogLoading)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The ?. chain does nothing when there is no dialog or window, for example when the
        // fragment is shown embedded.
        dialog?.window?.attributes?.gravity = Gravity.CENTER
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_ok).clickJitter {
            dismiss()
        }

        // The dialog is not dismissed here, so it is still open when the user comes back.
        requireView().findViewById<TextView>(R.id.tv_enter).clickJitter {
            startActivity(Intent(this@TeenagerDialogFragment.context, TeenagerDetailActivity::class.java))
        }
    }

    override fun setMFrom(mFrom: String?) {

    }
}
