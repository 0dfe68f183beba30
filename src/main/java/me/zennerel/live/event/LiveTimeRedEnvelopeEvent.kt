package me.zennerel.live.event

/** The seconds left before the room's timed red envelope can be grabbed. */
class LiveTimeRedEnvelopeEvent(val waitTime: Int)
