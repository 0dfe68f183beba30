// Stands in for the Kotlin Android Extensions synthetic properties of layout widget_record_audio (View receiver): plain lookups by id.
package kotlinx.android.synthetic.main.widget_record_audio.view

import me.zennerel.twoapp.R

val android.view.View.tv_record_audio: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_record_audio)!!
