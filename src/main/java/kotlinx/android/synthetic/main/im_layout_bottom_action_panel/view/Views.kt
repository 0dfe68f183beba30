// Stands in for the Kotlin Android Extensions synthetic properties of layout im_layout_bottom_action_panel (View receiver): plain lookups by id.
package kotlinx.android.synthetic.main.im_layout_bottom_action_panel.view

import me.zennerel.twoapp.R

/**
 * View-receiver getters search the receiver and its descendants only. They must be called on the
 * inflated panel root or one of its ancestors; called on a sibling, the lookup returns null and !!
 * throws.
 */
val android.view.View.fl_sticker_panel: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_sticker_panel)!!
val android.view.View.ibn_indicator_emoji: android.view.View get() = findViewById<android.view.View>(R.id.ibn_indicator_emoji)!!
val android.view.View.ibn_indicator_gif: android.view.View get() = findViewById<android.view.View>(R.id.ibn_indicator_gif)!!
val android.view.View.ibn_indicator_textface: android.view.View get() = findViewById<android.view.View>(R.id.ibn_indicator_textface)!!
val android.view.View.ibn_indicator_zhizhang: android.view.View get() = findViewById<android.view.View>(R.id.ibn_indicator_zhizhang)!!
/**
 * The result is cast to ImageView. A different class under this id fails with ClassCastException.
 */
val android.view.View.iv_delete_emoji: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_delete_emoji)!!
val android.view.View.tv_send_emoji: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_send_emoji)!!
/**
 * Nothing is cached, so reading vp_sticker on a reinflated panel finds the ViewPager under that
 * new root.
 */
val android.view.View.vp_sticker: androidx.viewpager.widget.ViewPager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_sticker)!!
