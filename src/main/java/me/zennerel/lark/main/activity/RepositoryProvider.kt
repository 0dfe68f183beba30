/*
 * Function object that yields MineTabFragment.newInstance() each time it is invoked.
 */
package me.zennerel.lark.main.activity

import app.mine.tab.MineTabFragment
import kotlin.jvm.functions.Function0

object RepositoryProvider : Function0<MineTabFragment> {
    override fun invoke(): MineTabFragment {
        return MineTabFragment.newInstance()
    }
}
