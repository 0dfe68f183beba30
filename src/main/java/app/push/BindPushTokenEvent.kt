/*
 * Event carrying a push token, sent by PushTokenManager to bind it.
 */
package app.push

data class BindPushTokenEvent(var token: String?)
