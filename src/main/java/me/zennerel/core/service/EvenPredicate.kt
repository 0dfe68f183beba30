/*
 * Passes only even integers; used to thin out download progress updates.
 */
package me.zennerel.core.service

import io.reactivex.rxjava3.functions.Predicate

object EvenPredicate : Predicate<Int> {
    override fun test(t: Int): Boolean {
        return t % 2 == 0
    }
}
