/*
 * Wraps a nullable list of recent players as UserBrief entries.
 */
package me.zennerel.model.data.lark

import me.zennerel.model.data.user.UserBrief

data class LarkRecentPlayerList(var users: List<UserBrief>? = null)
