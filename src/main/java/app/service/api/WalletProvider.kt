package app.service.api

import androidx.fragment.app.Fragment

/**
 * Supplies the wallet's native pages (WalletActivity asks for them when the wallet module is on):
 * mainFragment for the second tab, secondaryFragment for the first.
 */
interface WalletProvider {
    val mainFragment: Fragment?
    val secondaryFragment: Fragment?
}
