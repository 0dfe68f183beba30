// Stands in for the Kotlin Android Extensions synthetic properties of layout common_activity_album_preview: plain lookups by id.
package kotlinx.android.synthetic.main.common_activity_album_preview

import me.zennerel.twoapp.R

/**
 * Each getter searches the activity's current content on every read and throws through the `!!`
 * when the id is missing.
 */
val android.app.Activity.fl_actionbar: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_actionbar)!!
val android.app.Activity.iv_select_state: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_select_state)!!
/**
 * Typed as the androidx appcompat Toolbar, so a framework Toolbar under this id fails the cast.
 */
val android.app.Activity.toolbar: androidx.appcompat.widget.Toolbar get() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!
val android.app.Activity.tv_confirm: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_confirm)!!
val android.app.Activity.tv_selected_count: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_selected_count)!!
/**
 * viewpager_preview is also declared in the common_activity_post_preview package. The import
 * decides which declaration applies.
 */
val android.app.Activity.viewpager_preview: androidx.viewpager.widget.ViewPager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager_preview)!!
