/*
 * Shows a bottom sheet that lets the user pick a payment type for the product id given to
 * newInstance and forwards the choice to the parent fragment. onCreateView pins the window to the
 * bottom, and onStart stretches it to full width. Each payment option calls pay on the parent when
 * the parent is a WalletNativeFragment, then closes the sheet.
 */
package app.album.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.cache.base.BaseFragment
import kotlinx.android.synthetic.main.common_dialog_pay_type.*
import me.zennerel.common.fragment.WalletNativeFragment
import me.zennerel.core.R
import me.zennerel.model.data.recharge.PayType

class PayTypeDialog: BaseFragment() {

    companion object Factory {
        fun newInstance(productId: String): PayTypeDialog {
            val dialog = PayTypeDialog()
            val args = Bundle()
            args.putString("productId", productId)
            dialog.arguments = args
            return dialog
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_BottomDialog_Dim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM
        return inflater.inflate(R.layout.common_dialog_pay_type, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the fragment has no arguments; it is passed to pay as is.
        val productId = arguments?.getString("productId")
        tv_alipay.setOnClickListener {
            // 调用支付
            (parentFragment as? WalletNativeFragment)?.pay(productId, PayType.ALIPAY.value)
            dismissAllowingStateLoss()
        }
        tv_wechat.setOnClickListener {
            // 调用支付
            (parentFragment as? WalletNativeFragment)?.pay(productId, PayType.WECHAT.value)
            dismissAllowingStateLoss()
        }
        // Cancel closes without paying.
        tv_cancel.setOnClickListener { dismissAllowingStateLoss() }
    }
}
