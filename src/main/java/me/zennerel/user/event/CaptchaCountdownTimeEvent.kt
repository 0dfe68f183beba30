package me.zennerel.user.event

/** Posted when an SMS code was sent for a scene (what_intent), with the send time in ms. */
data class CaptchaCountdownTimeEvent(val whatIntent: Int, val captchaTimestamp: Long)
