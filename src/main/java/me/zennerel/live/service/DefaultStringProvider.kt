package me.zennerel.live.service

import app.settings.AppSettings

/**
 * Reads AppSettings.liveBroadcastRoomId on every invoke; nothing is cached here.
 */
internal object DefaultStringProvider : () -> String {
    override fun invoke(): String = AppSettings.liveBroadcastRoomId
}
