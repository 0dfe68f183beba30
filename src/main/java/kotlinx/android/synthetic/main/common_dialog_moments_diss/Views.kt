// Stands in for the Kotlin Android Extensions synthetic properties of layout common_dialog_moments_diss: plain lookups by id.
package kotlinx.android.synthetic.main.common_dialog_moments_diss

import me.zennerel.twoapp.R

val androidx.fragment.app.Fragment.rcl_greeting_diss: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcl_greeting_diss)!!
val androidx.fragment.app.Fragment.tv_cancel_diss: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_cancel_diss)!!
