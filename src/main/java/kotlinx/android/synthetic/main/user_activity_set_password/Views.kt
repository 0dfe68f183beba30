// Stands in for the Kotlin Android Extensions synthetic properties of layout user_activity_set_password: plain lookups by id.
package kotlinx.android.synthetic.main.user_activity_set_password

import me.zennerel.twoapp.R

val android.app.Activity.btn_set_pwd_next: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.btn_set_pwd_next)!!
val android.app.Activity.dv_et_pwd: me.zennerel.user.widget.DeletablePasswordEditText get() = findViewById<me.zennerel.user.widget.DeletablePasswordEditText>(R.id.dv_et_pwd)!!
val android.app.Activity.tv_complete: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_complete)!!
