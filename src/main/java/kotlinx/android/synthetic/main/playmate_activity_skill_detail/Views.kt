// Stands in for the Kotlin Android Extensions synthetic properties of layout playmate_activity_skill_detail: plain lookups by id.
package kotlinx.android.synthetic.main.playmate_activity_skill_detail

import me.zennerel.twoapp.R

/**
 * Every access runs a fresh findViewById on the activity's window, so keep the result in a local
 * when you use it several times. The !! turns a missing id into a NullPointerException instead of
 * a null; this includes a read made before setContentView.
 */
val android.app.Activity.group_bottom: androidx.constraintlayout.widget.Group get() = findViewById<androidx.constraintlayout.widget.Group>(R.id.group_bottom)!!
val android.app.Activity.iv_avatar: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_avatar)!!
val android.app.Activity.ll_place_order: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_place_order)!!
val android.app.Activity.tb_skill: com.google.android.material.tabs.TabLayout get() = findViewById<com.google.android.material.tabs.TabLayout>(R.id.tb_skill)!!
val android.app.Activity.tv_contact: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_contact)!!
val android.app.Activity.tv_like: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_like)!!
val android.app.Activity.tv_live_statue: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_live_statue)!!
val android.app.Activity.tv_lordanor_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_lordanor_name)!!
val android.app.Activity.tv_user_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_user_name)!!
/**
 * Typed as ViewPager, so a view of another class under vp_skill fails the cast at this getter. The
 * same lookup-and-assert rule as above applies to tb_skill and the other properties here.
 */
val android.app.Activity.vp_skill: androidx.viewpager.widget.ViewPager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_skill)!!
