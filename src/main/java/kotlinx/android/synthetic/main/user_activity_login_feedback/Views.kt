// Stands in for the Kotlin Android Extensions synthetic properties of layout user_activity_login_feedback: plain lookups by id.
package kotlinx.android.synthetic.main.user_activity_login_feedback

import me.zennerel.twoapp.R

val android.app.Activity.btn_next: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.btn_next)!!
val android.app.Activity.et_account: me.zennerel.user.widget.DeletableEditText get() = findViewById<me.zennerel.user.widget.DeletableEditText>(R.id.et_account)!!
val android.app.Activity.tv_forget: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_forget)!!
