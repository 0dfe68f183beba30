/*
 * Immutable value object carrying a single unread count.
 */
package me.zennerel.model.data.lordanor

data class LordanorUnreadMsgEvent(val count:Int)
