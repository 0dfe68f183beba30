/*
 * Pairs an optional title with an optional description, both null by default.
 */
package me.zennerel.model.data.user

data class Function(val desc: String? = null, val title: String? = null)
