// Stands in for the Kotlin Android Extensions synthetic properties of layout call_activity_call_in: plain lookups by id.
package kotlinx.android.synthetic.main.call_activity_call_in

import me.zennerel.twoapp.R

/**
 * The call_activity_call_out package declares the same names over the same ids and types, such as
 * iv_avatar and tv_name. Which one is used depends only on the import, and both search the
 * activity's current content.
 */
val android.app.Activity.iv_avatar: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_avatar)!!
val android.app.Activity.iv_call_bg: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_call_bg)!!
/**
 * The result is cast to SmoothDragLayout. A view of another class under this id throws
 * ClassCastException when read.
 */
val android.app.Activity.smooth_drag_layout: me.zennerel.call.widget.SmoothDragLayout get() = findViewById<me.zennerel.call.widget.SmoothDragLayout>(R.id.smooth_drag_layout)!!
/**
 * tv_answer_call is declared here but not in the call_activity_call_out package. An activity that
 * imports only that package cannot reach it.
 */
val android.app.Activity.tv_answer_call: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_answer_call)!!
val android.app.Activity.tv_call_duration: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_call_duration)!!
val android.app.Activity.tv_calling: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_calling)!!
val android.app.Activity.tv_charge_free_guide: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_charge_free_guide)!!
val android.app.Activity.tv_hangup: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_hangup)!!
val android.app.Activity.tv_homepage: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_homepage)!!
val android.app.Activity.tv_mute_control: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_mute_control)!!
val android.app.Activity.tv_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_name)!!
val android.app.Activity.tv_push_top: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_push_top)!!
/**
 * tv_reject is also declared only in this package. Reading it under a layout without the id throws
 * NullPointerException from the `!!`.
 */
val android.app.Activity.tv_reject: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_reject)!!
val android.app.Activity.tv_tag: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_tag)!!
/**
 * Each read repeats the tree search. The views are looked up, not held, so nothing here keeps a
 * view alive after its content is replaced.
 */
val android.app.Activity.tv_voice_mode: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_voice_mode)!!
