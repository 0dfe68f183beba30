package app.switchmap.search

import androidx.fragment.app.Fragment

/** 返回持有的 Fragment，作为 ViewModel 的 owner 提供者 */
class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    /**
     * Always returns the fragment given at construction.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
