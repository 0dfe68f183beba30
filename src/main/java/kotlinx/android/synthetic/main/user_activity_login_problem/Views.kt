// Stands in for the Kotlin Android Extensions synthetic properties of layout user_activity_login_problem: plain lookups by id.
package kotlinx.android.synthetic.main.user_activity_login_problem

import me.zennerel.twoapp.R

val android.app.Activity.rl_forget_pwd: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_forget_pwd)!!
val android.app.Activity.rl_other_help: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_other_help)!!
