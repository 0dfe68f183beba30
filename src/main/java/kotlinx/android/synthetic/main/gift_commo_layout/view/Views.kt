// Stands in for the Kotlin Android Extensions synthetic properties of layout gift_commo_layout (View receiver): plain lookups by id.
package kotlinx.android.synthetic.main.gift_commo_layout.view

import me.zennerel.twoapp.R

val android.view.View.cl_parent: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_parent)!!
val android.view.View.v_combo_anim: android.view.View get() = findViewById<android.view.View>(R.id.v_combo_anim)!!
val android.view.View.v_combo_count: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.v_combo_count)!!
val android.view.View.v_combo_hit: android.view.View get() = findViewById<android.view.View>(R.id.v_combo_hit)!!
