/*
 * Each invoke returns LordanorRoomFragment.newInstance(), letting callers pass fragment creation
 * around as a plain function.
 */
package me.zennerel.lark.main.activity

import app.mine.tab.LordanorRoomFragment
import kotlin.jvm.functions.Function0

object SessionProvider : Function0<LordanorRoomFragment> {
    override fun invoke(): LordanorRoomFragment {
        return LordanorRoomFragment.newInstance()
    }
}
