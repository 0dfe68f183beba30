/*
 * When run, starts two animators in a fixed order, first and then second.
 */
package me.zennerel.live.activity

import android.animation.ObjectAnimator

internal class StartAnimatorsRunnable
        (private val first: ObjectAnimator,
         private val second: ObjectAnimator)
    : Runnable {
    override fun run() {
        first.start()
        second.start()
    }
}
