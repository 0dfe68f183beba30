// Stands in for the Kotlin Android Extensions synthetic properties of layout user_activity_verify_phone: plain lookups by id.
package kotlinx.android.synthetic.main.user_activity_verify_phone

import me.zennerel.twoapp.R

val android.app.Activity.det_phone_number: me.zennerel.user.widget.DeletableEditText get() = findViewById<me.zennerel.user.widget.DeletableEditText>(R.id.det_phone_number)!!
val android.app.Activity.iv_user_agreement: android.widget.CheckBox get() = findViewById<android.widget.CheckBox>(R.id.iv_user_agreement)!!
