// Stands in for the Kotlin Android Extensions synthetic properties of layout moments_item_detail (View receiver): plain lookups by id.
package kotlinx.android.synthetic.main.moments_item_detail.view

import me.zennerel.twoapp.R

/**
 * This searches the given View and its descendants, so it needs the detail item's root as
 * receiver. Otherwise it throws NullPointerException.
 */
val android.view.View.apv_moment: me.zennerel.common.widget.AudioPlayView get() = findViewById<me.zennerel.common.widget.AudioPlayView>(R.id.apv_moment)!!
val android.view.View.giv_moment_images: me.zennerel.core.weight.MomentsGridImageView get() = findViewById<me.zennerel.core.weight.MomentsGridImageView>(R.id.giv_moment_images)!!
/**
 * This casts R.id.iv_avatar to AvatarView, while live_item_pk_friends casts the same id to
 * ImageView. Each package's property applies its own declared class, so the import must match the
 * layout.
 */
val android.view.View.iv_avatar: me.zennerel.core.weight.AvatarView get() = findViewById<me.zennerel.core.weight.AvatarView>(R.id.iv_avatar)!!
val android.view.View.iv_capacity: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_capacity)!!
/**
 * This is typed ImageView, whereas live_item_end_recommened casts R.id.iv_fresh to
 * AppCompatImageView, a subclass.
 */
val android.view.View.iv_fresh: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_fresh)!!
val android.view.View.iv_gender: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_gender)!!
val android.view.View.iv_item_permission: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_item_permission)!!
val android.view.View.iv_like: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_like)!!
val android.view.View.iv_more: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_more)!!
/**
 * rcv_moment_comment and rv_tag are separate RecyclerViews found under the same receiver, each by
 * its own id.
 */
val android.view.View.rcv_moment_comment: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_moment_comment)!!
/**
 * The declared type is LinearLayout, and the class in the layout must match or the read throws
 * ClassCastException.
 */
val android.view.View.rl_likers_container: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.rl_likers_container)!!
val android.view.View.rv_tag: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_tag)!!
val android.view.View.tv_comment: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_comment)!!
val android.view.View.tv_create_time: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_create_time)!!
/**
 * This returns the TextView, not a number. The like count is set by the caller.
 */
val android.view.View.tv_like_num: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_like_num)!!
val android.view.View.tv_location: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_location)!!
val android.view.View.tv_moment_audio_text: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_moment_audio_text)!!
val android.view.View.tv_moment_topic: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_moment_topic)!!
/**
 * The search starts at the receiver. On a list item holding several names, the first match in
 * depth-first order is returned.
 */
val android.view.View.tv_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_name)!!
/**
 * This is looked up on each read, like every property here, so a bind that touches many views
 * repeats one search per property.
 */
val android.view.View.tv_no_comment_tips: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_no_comment_tips)!!
val android.view.View.tv_relationship: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_relationship)!!
/**
 * If the view under R.id.v_expandable_content is not that class, the cast throws
 * ClassCastException.
 */
val android.view.View.v_expandable_content: me.zennerel.common.widget.ExpandableTextView get() = findViewById<me.zennerel.common.widget.ExpandableTextView>(R.id.v_expandable_content)!!
