// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_edit_moment_topic: plain lookups by id.
package kotlinx.android.synthetic.main.activity_edit_moment_topic

import me.zennerel.twoapp.R

val android.app.Activity.et_topic: androidx.appcompat.widget.AppCompatEditText get() = findViewById<androidx.appcompat.widget.AppCompatEditText>(R.id.et_topic)!!
