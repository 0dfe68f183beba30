package app.switchmap.search

import android.view.View
import app.moments.binding.AbstractNetworkStateBinding

class NetworkErrorClickListener(
    private val binding: AbstractNetworkStateBinding,
    private val fragment: SearchFragment
) : (View) -> Unit {
    /**
     * Hides the error view first so it is not shown while reloading.
     */
    override fun invoke(v: View) {
        binding.llNetworkError.visibility = View.GONE
        fragment.retryLoad()
    }
}
