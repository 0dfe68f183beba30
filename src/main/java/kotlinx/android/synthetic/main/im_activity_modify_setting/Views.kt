// Stands in for the Kotlin Android Extensions synthetic properties of layout im_activity_modify_setting: plain lookups by id.
package kotlinx.android.synthetic.main.im_activity_modify_setting

import me.zennerel.twoapp.R

val android.app.Activity.et_content: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_content)!!
val android.app.Activity.iv_clear: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_clear)!!
