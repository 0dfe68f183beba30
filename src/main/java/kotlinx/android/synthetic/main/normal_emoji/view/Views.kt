// Stands in for the Kotlin Android Extensions synthetic properties of layout normal_emoji (View receiver): plain lookups by id.
package kotlinx.android.synthetic.main.normal_emoji.view

import me.zennerel.twoapp.R

val android.view.View.rv_emotion: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_emotion)!!
