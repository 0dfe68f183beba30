// Stands in for the Kotlin Android Extensions synthetic properties of layout music_see_activity_homepage_cds: plain lookups by id.
package kotlinx.android.synthetic.main.music_see_activity_homepage_cds

import me.zennerel.twoapp.R

/**
 * moments_activity_detail declares the same name and id with matching type and receiver. Either
 * import finds the same view in the current window.
 */
val android.app.Activity.ll_network_error: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_network_error)!!
/**
 * The four RecyclerViews are distinct ids, so each is found on its own, and each read repeats the
 * window search.
 */
val android.app.Activity.rv_create: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_create)!!
val android.app.Activity.rv_favor: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_favor)!!
val android.app.Activity.rv_rank: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_rank)!!
val android.app.Activity.rv_star: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_star)!!
val android.app.Activity.tv_create_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_create_title)!!
/**
 * This Activity-receiver tv_empty differs from the Fragment versions in other packages, which
 * search only the fragment's view.
 */
val android.app.Activity.tv_empty: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_empty)!!
/**
 * If the activity's content view lacks R.id.tv_network_action, the !! throws NullPointerException.
 */
val android.app.Activity.tv_network_action: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_network_action)!!
val android.app.Activity.tv_star_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_star_title)!!
