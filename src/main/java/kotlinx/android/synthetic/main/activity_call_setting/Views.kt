// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_call_setting: plain lookups by id.
package kotlinx.android.synthetic.main.activity_call_setting

import me.zennerel.twoapp.R

/**
 * Lookups run against whatever layout the activity has set. The property's package only fixes the
 * declared type, not which layout is searched.
 */
val android.app.Activity.fl_call_charge: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_call_charge)!!
val android.app.Activity.ll_set_price: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_set_price)!!
/**
 * Typed as NumberPicker, so the price picker's API is available without a cast at the use site.
 */
val android.app.Activity.np_price_set: android.widget.NumberPicker get() = findViewById<android.widget.NumberPicker>(R.id.np_price_set)!!
val android.app.Activity.tv_call_bg: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_call_bg)!!
val android.app.Activity.tv_call_charge_desc: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_call_charge_desc)!!
val android.app.Activity.tv_call_charge_price: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_call_charge_price)!!
/**
 * tv_cancel is also declared in the common_dialog_pay_type package, with a Fragment receiver that
 * searches requireView(). The import decides which one applies.
 */
val android.app.Activity.tv_cancel: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_cancel)!!
val android.app.Activity.tv_ok: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_ok)!!
