// Stands in for the Kotlin Android Extensions synthetic properties of layout user_activity_phone_code: plain lookups by id.
package kotlinx.android.synthetic.main.user_activity_phone_code

import me.zennerel.twoapp.R

/**
 * Every read calls findViewById again, and the !! throws NullPointerException when the id is not
 * in the current content view.
 */
val android.app.Activity.et_search: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_search)!!
val android.app.Activity.ll_sort_key_container: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_sort_key_container)!!
/**
 * Typed as ExpandableListView rather than ListView, so its group and child methods are available
 * on the result.
 */
val android.app.Activity.lv_content: android.widget.ExpandableListView get() = findViewById<android.widget.ExpandableListView>(R.id.lv_content)!!
val android.app.Activity.rv_main: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_main)!!
/**
 * tv_search_empty is a view separate from rv_main and lv_content; showing it changes nothing on
 * the lists.
 */
val android.app.Activity.tv_search_empty: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_search_empty)!!
