// Stands in for the Kotlin Android Extensions synthetic properties of layout user_item_smart_selected_edit_label (View receiver): plain lookups by id.
package kotlinx.android.synthetic.main.user_item_smart_selected_edit_label.view

import me.zennerel.twoapp.R

val android.view.View.tv_label: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_label)!!
