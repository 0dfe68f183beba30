/*
 * Function object that does nothing when invoked.
 */
package me.zennerel.live.service

internal object NoOpActionC : () -> Unit { override fun invoke() {} }
