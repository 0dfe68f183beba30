// Stands in for the Kotlin Android Extensions synthetic properties of layout playmate_activity_cancel_order: plain lookups by id.
package kotlinx.android.synthetic.main.playmate_activity_cancel_order

import me.zennerel.twoapp.R

/**
 * This returns the EditText. The note text is read from it and can be empty.
 */
val android.app.Activity.et_note: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_note)!!
val android.app.Activity.iv_skill_avatar: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_skill_avatar)!!
val android.app.Activity.tv_amount: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_amount)!!
val android.app.Activity.tv_note_label: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_note_label)!!
/**
 * tv_note_length is a separate TextView. Nothing here updates it when et_note changes.
 */
val android.app.Activity.tv_note_length: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_note_length)!!
/**
 * tv_reason and tv_reason_label are distinct ids, so each lookup returns its own view.
 */
val android.app.Activity.tv_reason: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_reason)!!
val android.app.Activity.tv_reason_label: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_reason_label)!!
val android.app.Activity.tv_skill_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_skill_name)!!
val android.app.Activity.tv_skill_price: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_skill_price)!!
/**
 * playmate_activity_create_order declares tv_submit with the same id, type and receiver, so either
 * import finds the same view in the current window.
 */
val android.app.Activity.tv_submit: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_submit)!!
