/*
 * Pairs a nullable moved user with a time string and a showTime flag that defaults to true.
 */
package me.zennerel.model.data.discovery

data class MovedUserConverter(var time: String? = null,
                              var showTime: Boolean = true,
                              var user: MovedUserGroup.MovedUser? = null)
