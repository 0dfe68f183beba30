/*
 * Merges two flags into one audio route, and a wired earphone wins over bluetooth. For example,
 * (true, true) gives EARPHONE, (false, true) gives BLUETOOTH and (false, false) gives DEFAULT.
 */
package me.zennerel.live.service

import app.audio2.AudioRoute
import io.reactivex.rxjava3.functions.BiFunction

internal object HeadsetRouteResolver : BiFunction<Boolean, Boolean, AudioRoute> {
    override fun apply(earphone: Boolean, bluetooth: Boolean): AudioRoute =
        if (earphone) AudioRoute.EARPHONE
        else if (bluetooth) AudioRoute.BLUETOOTH
        else AudioRoute.DEFAULT
}
