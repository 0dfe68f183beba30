// Stands in for the Kotlin Android Extensions synthetic properties of layout live_item_end_recommened (View receiver): plain lookups by id.
package kotlinx.android.synthetic.main.live_item_end_recommened.view

import me.zennerel.twoapp.R

/**
 * This searches the receiver and its descendants with View.findViewById, so it works on an
 * inflated item root. If the receiver's own id is the target, the receiver itself is returned.
 */
val android.view.View.iv_capacity: androidx.appcompat.widget.AppCompatImageView get() = findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.iv_capacity)!!
val android.view.View.iv_cover: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_cover)!!
/**
 * The cast here is to AppCompatImageView, while live_item_pk_friends casts the same R.id.iv_fresh
 * to ImageView. Because AppCompatImageView extends ImageView, the ImageView version accepts either
 * view, but this one fails on a plain ImageView.
 */
val android.view.View.iv_fresh: androidx.appcompat.widget.AppCompatImageView get() = findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.iv_fresh)!!
val android.view.View.tv_guest_count: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_guest_count)!!
val android.view.View.tv_label: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_label)!!
val android.view.View.tv_owner_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_owner_name)!!
val android.view.View.tv_topic: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_topic)!!
/**
 * If the receiver lacks R.id.tv_voice_level, for example a row built from another layout, the !!
 * throws NullPointerException.
 */
val android.view.View.tv_voice_level: me.zennerel.common.widget.LevelCardView get() = findViewById<me.zennerel.common.widget.LevelCardView>(R.id.tv_voice_level)!!
