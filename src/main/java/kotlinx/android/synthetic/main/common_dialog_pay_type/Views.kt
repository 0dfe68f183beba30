// Stands in for the Kotlin Android Extensions synthetic properties of layout common_dialog_pay_type: plain lookups by id.
package kotlinx.android.synthetic.main.common_dialog_pay_type

import me.zennerel.twoapp.R

val androidx.fragment.app.Fragment.tv_alipay: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_alipay)!!
val androidx.fragment.app.Fragment.tv_cancel: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_cancel)!!
val androidx.fragment.app.Fragment.tv_wechat: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_wechat)!!
