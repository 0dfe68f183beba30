/*
 * A Function0 that returns the fragment it was built with.
 */
package app.moments.viewmodel

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
