// Stands in for the Kotlin Android Extensions synthetic properties of layout common_activity_spam: plain lookups by id.
package kotlinx.android.synthetic.main.common_activity_spam

import me.zennerel.twoapp.R

/**
 * Typed as the framework EditText, which other packages here do not use: they type their input
 * fields as AppCompatEditText.
 */
val android.app.Activity.et_report_user: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_report_user)!!
val android.app.Activity.fl_de_friend: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_de_friend)!!
/**
 * The four iv_report_user_* getters and the four tv_report_reason_* getters are independent
 * lookups by their own ids. Nothing here ties an image to a text.
 */
val android.app.Activity.iv_report_user_ad: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_report_user_ad)!!
val android.app.Activity.iv_report_user_drive: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_report_user_drive)!!
val android.app.Activity.iv_report_user_other: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_report_user_other)!!
val android.app.Activity.iv_report_user_theme: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_report_user_theme)!!
/**
 * Returns the RecyclerView itself. Its adapter and layout manager are whatever the caller set on
 * that same view, since each read finds the same object.
 */
val android.app.Activity.rv_report_photo: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_report_photo)!!
/**
 * Cast to SwitchCompat. A plain Switch under this id throws ClassCastException when read.
 */
val android.app.Activity.switch_block: androidx.appcompat.widget.SwitchCompat get() = findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_block)!!
val android.app.Activity.tv_commit: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_commit)!!
val android.app.Activity.tv_report_reason_ad: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_report_reason_ad)!!
val android.app.Activity.tv_report_reason_car: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_report_reason_car)!!
val android.app.Activity.tv_report_reason_other: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_report_reason_other)!!
/**
 * Reading any of these before setContentView throws NullPointerException from the `!!`.
 */
val android.app.Activity.tv_report_reason_talk: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_report_reason_talk)!!
