/*
 * Immutable holder of optional extra values; every field has a default (null, zero or false), so
 * any subset can be supplied.
 */
package me.zennerel.model.data.user

data class UserInfoExtra(
        val appealLabels: UserLabels? = null,
        val callDuration: Long = 0,
        val coConstellation: IntArray? = null,
        val existIduet: Boolean = false,
        val iduetInfo: String? = null,
        val userLabels: UserLabels? = null
)
