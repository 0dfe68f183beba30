package me.zennerel.live.service

import app.audio2.AudioRoute
import g.a.a.e.b

internal object HeadsetRouteResolver : b<Boolean, Boolean, AudioRoute> {
    /**
     * Earphone takes priority when both flags are true; neither gives DEFAULT.
     */
    override fun a(earphone: Boolean, bluetooth: Boolean): AudioRoute =
        if (earphone) AudioRoute.EARPHONE
        else if (bluetooth) AudioRoute.BLUETOOTH
        else AudioRoute.DEFAULT
}
