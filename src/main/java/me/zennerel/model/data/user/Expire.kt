/*
 * Wraps a single expire value, which has no default and must always be passed.
 */
package me.zennerel.model.data.user

data class Expire(
        val expire : Long
)
