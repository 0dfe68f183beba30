/*
 * Runnable that does nothing, posted when a relationship change needs no reaction.
 */
package me.zennerel.call.garrotor

internal object NoOpRunnable : Runnable {

    override fun run() {
    }
}
