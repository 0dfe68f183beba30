// Stands in for the Kotlin Android Extensions synthetic properties of layout im_item_invite_member (View receiver): plain lookups by id.
package kotlinx.android.synthetic.main.im_item_invite_member.view

import me.zennerel.twoapp.R

val android.view.View.iv_select_state: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_select_state)!!
val android.view.View.iv_user_avatar: androidx.appcompat.widget.AppCompatImageView get() = findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.iv_user_avatar)!!
val android.view.View.tv_user_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_user_name)!!
