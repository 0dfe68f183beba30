/*
 * A no-op action for places that require a callback but need no behaviour.
 */
package me.zennerel.moments.widget

object EmptyAction : Function0<Unit> {
    override fun invoke() {}
}
