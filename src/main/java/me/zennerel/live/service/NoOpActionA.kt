/*
 * Function object that does nothing when invoked.
 */
package me.zennerel.live.service

internal object NoOpActionA : () -> Unit { override fun invoke() {} }
