package me.zennerel.common.fragment

import androidx.fragment.app.Fragment
import app.service.api.WalletProvider

/**
 * The wallet module: its recharge page is the native one (WalletActivity.updateBalance expects page 0 to be a
 * WalletNativeFragment); the food-stamp page has no native form, so WalletActivity keeps the web page there.
 */
class NativeWalletProvider : WalletProvider {
    override val mainFragment: Fragment? get() = null
    private var page: WalletNativeFragment? = null
    /** The page on screen (resumed) while there is one, so that updateBalance reaches it; else a new page. */
    override val secondaryFragment: Fragment? get() = page?.takeIf { it.isResumed } ?: WalletNativeFragment().also { page = it }
}
