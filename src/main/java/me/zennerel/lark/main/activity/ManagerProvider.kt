/*
 * Hands out TabConversationFragment.newInstance() whenever this no-argument function is invoked,
 * leaving creation to the caller.
 */
package me.zennerel.lark.main.activity

import app.mine.tab.TabConversationFragment
import kotlin.jvm.functions.Function0

object ManagerProvider : Function0<TabConversationFragment> {
    override fun invoke(): TabConversationFragment {
        return TabConversationFragment.newInstance()
    }
}
