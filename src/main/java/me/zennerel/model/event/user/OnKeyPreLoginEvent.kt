/*
 * Data class wrapping one optional string, which is null when omitted.
 */
package me.zennerel.model.event.user

data class OnKeyPreLoginEvent(val string:String? = null)
