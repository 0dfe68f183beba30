// Stands in for the Kotlin Android Extensions synthetic properties of layout playmate_fragment_lordanor_order_list: plain lookups by id.
package kotlinx.android.synthetic.main.playmate_fragment_lordanor_order_list

import me.zennerel.twoapp.R

val androidx.fragment.app.Fragment.tl_content: com.google.android.material.tabs.TabLayout get() = requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tl_content)!!
val androidx.fragment.app.Fragment.vp_content: androidx.viewpager.widget.ViewPager get() = requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_content)!!
