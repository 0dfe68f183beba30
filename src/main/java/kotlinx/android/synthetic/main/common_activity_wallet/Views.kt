// Stands in for the Kotlin Android Extensions synthetic properties of layout common_activity_wallet: plain lookups by id.
package kotlinx.android.synthetic.main.common_activity_wallet

import me.zennerel.twoapp.R

val android.app.Activity.tabs_charge: com.google.android.material.tabs.TabLayout get() = findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs_charge)!!
val android.app.Activity.vp_charge: androidx.viewpager.widget.ViewPager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_charge)!!
