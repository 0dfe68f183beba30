// Stands in for the Kotlin Android Extensions synthetic properties of layout user_like_list: plain lookups by id.
package kotlinx.android.synthetic.main.user_like_list

import me.zennerel.twoapp.R

val android.app.Activity.ll_empty: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_empty)!!
val android.app.Activity.rcv_user_like: me.zennerel.common.widget.SwipeRefreshTableView get() = findViewById<me.zennerel.common.widget.SwipeRefreshTableView>(R.id.rcv_user_like)!!
val android.app.Activity.tv_empty: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_empty)!!
val android.app.Activity.tv_refresh: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_refresh)!!
val android.app.Activity.v_line: android.view.View get() = findViewById<android.view.View>(R.id.v_line)!!
