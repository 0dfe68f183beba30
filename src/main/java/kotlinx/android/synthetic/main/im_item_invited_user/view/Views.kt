// Stands in for the Kotlin Android Extensions synthetic properties of layout im_item_invited_user (View receiver): plain lookups by id.
package kotlinx.android.synthetic.main.im_item_invited_user.view

import me.zennerel.twoapp.R

val android.view.View.iv_invited_user: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_invited_user)!!
