/*
 * On a tap, hides the network error container held by the binding, then restarts loading through
 * the recent moments fragment's startRefresh.
 */
package app.switchmap.search

import android.view.View
import app.moments.binding.AbstractNetworkStateBinding
import app.moments.tabs.recent.MomentsRecentFragment

class NetworkErrorClickListener(
    private val binding: AbstractNetworkStateBinding,
    private val fragment: MomentsRecentFragment
) : (View) -> Unit {
    override fun invoke(v: View) {
        binding.container.visibility = View.GONE
        fragment.startRefresh()
    }
}
