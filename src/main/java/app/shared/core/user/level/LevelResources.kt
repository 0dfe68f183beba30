package app.shared.core.user.level

import app.base.feature.level.badge.getCharmLevelIcon
import app.base.feature.level.badge.getExperLevelIcon
import me.zennerel.live.R

/** The colours and icons of the wealth (krypton) and voice levels: the colour deepens every sixteen levels. */
object LevelResources {
    private val colors = intArrayOf(R.color.zennerel_color_c17, R.color.cp_level_cp, R.color.cp_level_scp, R.color.cp_level_svcp, R.color.cp_level_svicp)

    private fun tier(level: Int) = colors[(level / 16).coerceIn(0, colors.size - 1)]

    fun kryptonColorRes(level: Int): Int = tier(level)

    fun voiceColorRes(level: Int): Int = tier(level)

    fun kryptonIconRes(level: Int, light: Boolean): Int = getExperLevelIcon(level, light)

    fun voiceIconRes(level: Int, light: Boolean): Int = getCharmLevelIcon(level, light)
}
