// Stands in for the Kotlin Android Extensions synthetic properties of layout user_layout_deletable_password_edittext: plain lookups by id.
package kotlinx.android.synthetic.main.user_layout_deletable_password_edittext

import me.zennerel.twoapp.R

val android.view.View.et_password: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_password)!!
val android.view.View.fl_delete: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_delete)!!
val android.view.View.iv_password_visible: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_password_visible)!!
