/*
 * A () -> Unit callback whose invoke does nothing when called.
 */
package me.zennerel.user.verification

object NoOpLambda : () -> Unit {
    override fun invoke() {
        // NO OP
    }
}
