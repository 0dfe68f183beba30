/*
 * Mutable event record of msgType, unLimitUserId, status and sessionId, all with defaults.
 */
package me.zennerel.model.data.anonymousim

data class AnonymousImLimitEvent(var msgType: Int = 0, var unLimitUserId: Int = 0, var status: Int = 0, var sessionId: String? = null)
