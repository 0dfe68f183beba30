/*
 * Mutable event record holding a message type, user id and session id, each defaulted.
 */
package me.zennerel.model.data.anonymousim

data class AnonymousImBlockEvent(var msgType: Int = 0, var userId: Int = 0, var sessionId: String? = null)
