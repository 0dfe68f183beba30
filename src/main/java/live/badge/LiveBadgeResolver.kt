/*
 * Picks one badge level for an airborne entry by checking its user's flags and levels in a fixed
 * priority order, then derives a display duration from that level.
 */
package live.badge

import app.ui.util.intOrDefault
import app.settings.AppSettings
import me.zennerel.model.data.live.LiveAirBorne

class LiveBadgeResolver(val airBorne: LiveAirBorne) {

    /**
     * This must stay above duration, which reads level during construction.
     */
    val level = calculateLevel()
    val duration = if (level == BadgeLevel.DEFAULT) 2300L else 4300L

    private fun calculateLevel(): BadgeLevel {
        return when {
            // The first match wins, so a user with cpLevel 3 who is also a guard gets CP_LEVEL.
            airBorne.user?.cpLevel.intOrDefault(0) > 0 -> BadgeLevel.CP_LEVEL
            airBorne.user?.isGuard ?: false -> BadgeLevel.GUARD
            airBorne.user?.isFame ?: false -> BadgeLevel.FAME
            // Krypton and voice share one threshold from AppSettings, and krypton is checked
            // first.
            airBorne.user?.level?.krypton?.level.intOrDefault(0) >= AppSettings.liveAirborneLevel -> BadgeLevel.KRYPTON
            airBorne.user?.level?.voice?.level.intOrDefault(0) >= AppSettings.liveAirborneLevel -> BadgeLevel.VOICE
            airBorne.user?.isFresh ?: false -> BadgeLevel.FRESH
            else -> BadgeLevel.DEFAULT
        }
    }

    enum class BadgeLevel() {
        CP_LEVEL, GUARD, FAME, KRYPTON, VOICE, FRESH, DEFAULT
    }
}
