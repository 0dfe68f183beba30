/*
 * Hands out the result of MomentsTabFragment.newInstance() whenever this no-argument function is
 * invoked.
 */
package me.zennerel.lark.main.activity

import app.mine.tab.MomentsTabFragment
import kotlin.jvm.functions.Function0

object ClientProvider : Function0<MomentsTabFragment> {
    override fun invoke(): MomentsTabFragment {
        return MomentsTabFragment.newInstance()
    }
}
