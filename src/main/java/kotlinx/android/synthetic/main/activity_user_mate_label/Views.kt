// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_user_mate_label: plain lookups by id.
package kotlinx.android.synthetic.main.activity_user_mate_label

import me.zennerel.twoapp.R

val android.app.Activity.btn_submit: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_submit)!!
val android.app.Activity.et_text_input: androidx.appcompat.widget.AppCompatEditText get() = findViewById<androidx.appcompat.widget.AppCompatEditText>(R.id.et_text_input)!!
