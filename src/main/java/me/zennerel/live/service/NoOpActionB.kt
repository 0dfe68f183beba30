/*
 * Function object that does nothing when invoked.
 */
package me.zennerel.live.service

internal object NoOpActionB : () -> Unit { override fun invoke() {} }
