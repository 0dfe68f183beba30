package me.zennerel.model.event

/** Posted when the server no longer accepts the access token: its error code and message. */
data class TokenTimeoutEvent(val code: Int, val msg: String)
