/*
 * Clears the shared boolean so other holders of the reference read false.
 */
package me.zennerel.moments.activity

import kotlin.jvm.internal.Ref

class FlagResetAction(private val flag: Ref.BooleanRef) : Function0<Unit> {
    override fun invoke() {
        flag.element = false
    }
}
