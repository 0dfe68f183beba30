// Stands in for the Kotlin Android Extensions synthetic properties of layout playmate_activity_order_list: plain lookups by id.
package kotlinx.android.synthetic.main.playmate_activity_order_list

import me.zennerel.twoapp.R

val android.app.Activity.rb_left: android.widget.RadioButton get() = findViewById<android.widget.RadioButton>(R.id.rb_left)!!
val android.app.Activity.rb_right: android.widget.RadioButton get() = findViewById<android.widget.RadioButton>(R.id.rb_right)!!
