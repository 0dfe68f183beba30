// Stands in for the Kotlin Android Extensions synthetic properties of layout user_activity_login_problem: plain lookups by id.
package kotlinx.android.synthetic.main.user_activity_login_problem

import me.zennerel.twoapp.R

val android.app.Activity.rl_forget_pwd: me.zennerel.common.widget.FloatBallView get() = findViewById<me.zennerel.common.widget.FloatBallView>(R.id.rl_forget_pwd)!!
val android.app.Activity.rl_other_help: me.zennerel.common.widget.FloatBallView get() = findViewById<me.zennerel.common.widget.FloatBallView>(R.id.rl_other_help)!!
