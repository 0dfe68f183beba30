// Stands in for the Kotlin Android Extensions synthetic properties of layout live_dialog_pk: plain lookups by id.
package kotlinx.android.synthetic.main.live_dialog_pk

import me.zennerel.twoapp.R

val androidx.fragment.app.Fragment.tab_layout: com.google.android.material.tabs.TabLayout get() = requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)!!
val androidx.fragment.app.Fragment.viewpager: androidx.viewpager.widget.ViewPager get() = requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)!!
