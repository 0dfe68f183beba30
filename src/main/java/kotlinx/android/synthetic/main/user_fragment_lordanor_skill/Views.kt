// Stands in for the Kotlin Android Extensions synthetic properties of layout user_fragment_lordanor_skill: plain lookups by id.
package kotlinx.android.synthetic.main.user_fragment_lordanor_skill

import me.zennerel.twoapp.R

val androidx.fragment.app.Fragment.nsv_content: android.widget.ScrollView get() = requireView().findViewById<android.widget.ScrollView>(R.id.nsv_content)!!
val androidx.fragment.app.Fragment.rv_content: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_content)!!
val androidx.fragment.app.Fragment.tv_copy: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_copy)!!
