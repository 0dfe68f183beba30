package me.zennerel.user.event

/** Posted when the signed-in user's phone number changed, so screens showing it reload the user. */
class RefreshPhoneNumberEvent
