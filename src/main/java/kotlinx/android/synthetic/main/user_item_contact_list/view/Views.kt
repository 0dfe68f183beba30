// Stands in for the Kotlin Android Extensions synthetic properties of layout user_item_contact_list (View receiver): plain lookups by id.
package kotlinx.android.synthetic.main.user_item_contact_list.view

import me.zennerel.twoapp.R

/**
 * findViewById searches this view and its descendants, so read these on the item's root or an
 * ancestor. On any other view, the !! throws NullPointerException. Each read searches again.
 */
val android.view.View.iv_action: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_action)!!
/**
 * The view under this id must be an AvatarView; a view of another class makes the read throw
 * ClassCastException.
 */
val android.view.View.iv_avatar: me.zennerel.core.weight.AvatarView get() = findViewById<me.zennerel.core.weight.AvatarView>(R.id.iv_avatar)!!
val android.view.View.iv_fresh: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_fresh)!!
val android.view.View.iv_vip: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_vip)!!
val android.view.View.tv_constellation: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_constellation)!!
val android.view.View.tv_motto: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_motto)!!
val android.view.View.tv_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_name)!!
val android.view.View.tv_sign_time: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_sign_time)!!
