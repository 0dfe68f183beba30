// Stands in for the Kotlin Android Extensions synthetic properties of layout user_activity_search_cluster: plain lookups by id.
package kotlinx.android.synthetic.main.user_activity_search_cluster

import me.zennerel.twoapp.R

/**
 * These use the same ids as user_activity_search_buddy, so on any given activity they return the
 * same views; only rlv_search_cluster differs.
 */
val android.app.Activity.et_keyword: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_keyword)!!
val android.app.Activity.iv_clear_keyword: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_clear_keyword)!!
/**
 * Typed as RecyclerView. The !! throws NullPointerException when the activity's content view has
 * no rlv_search_cluster, and every read repeats the search.
 */
val android.app.Activity.rlv_search_cluster: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rlv_search_cluster)!!
val android.app.Activity.tv_click_more: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_click_more)!!
val android.app.Activity.tv_search_more: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_search_more)!!
