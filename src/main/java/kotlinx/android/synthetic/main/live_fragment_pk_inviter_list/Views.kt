// Stands in for the Kotlin Android Extensions synthetic properties of layout live_fragment_pk_inviter_list: plain lookups by id.
package kotlinx.android.synthetic.main.live_fragment_pk_inviter_list

import me.zennerel.twoapp.R

val androidx.fragment.app.Fragment.swipe_pk_inviter_list: me.zennerel.common.widget.SwipeRefreshTableView get() = requireView().findViewById<me.zennerel.common.widget.SwipeRefreshTableView>(R.id.swipe_pk_inviter_list)!!
val androidx.fragment.app.Fragment.tv_empty: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_empty)!!
