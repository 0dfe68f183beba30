/*
 * Invoking this function object returns TabLiveFragment.newInstance(), so creation waits for the
 * caller.
 */
package me.zennerel.lark.main.activity

import app.mine.tab.TabLiveFragment
import kotlin.jvm.functions.Function0

object ModuleProvider : Function0<TabLiveFragment> {
    override fun invoke(): TabLiveFragment {
        return TabLiveFragment.newInstance()
    }
}
