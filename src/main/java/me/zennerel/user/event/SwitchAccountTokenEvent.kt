package me.zennerel.user.event

/** Posted when the token of an account being switched to has run out. */
class SwitchAccountTokenEvent
