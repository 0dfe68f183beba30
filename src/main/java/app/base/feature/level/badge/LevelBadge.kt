/*
 * Turns a level into badge parts: icon getters return a drawable resource id, and each background
 * generator goes through levelBg, so gender, experience and charm backgrounds differ only by
 * level, corner radius and light.
 */
package app.base.feature.level.badge

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import me.zennerel.core.R

/**
 * The level badges that LevelCardView draws: an icon a kind of level and a rounded background
 * whose colour deepens every ten levels.
 */
private val tierColors = intArrayOf(0xFF9FB4C7.toInt(), 0xFF5FA8E8.toInt(), 0xFF8C6CE0.toInt(), 0xFFE0A030.toInt(), 0xFFE04F5F.toInt())

/**
 * Tier index is level / 10 clamped to 0..4: level 23 gives 2, level 57 gives 5 and is clamped to
 * 4, and -15 gives -1, clamped to 0. With light, the tier's RGB is kept at alpha 0x99 of 0xFF.
 */
private fun levelBg(level: Int, radius: Float, light: Boolean): Drawable = GradientDrawable().apply {
    cornerRadius = radius
    val color = tierColors[(level / 10).coerceIn(0, tierColors.size - 1)]
    setColor(if (light) Color.argb(0x99, Color.red(color), Color.green(color), Color.blue(color)) else color)
}

fun getGenderLevelIcon(level: Int): Int = R.drawable.level_gender_icon

fun getExperLevelIcon(level: Int, light: Boolean): Int = R.drawable.level_exper_icon

fun getCharmLevelIcon(level: Int, light: Boolean): Int = R.drawable.level_charm_icon

fun generateGenderLevelBg(context: Context, level: Int, radius: Float, light: Boolean): Drawable = levelBg(level, radius, light)

fun generateExperLevelBg(context: Context, level: Int, light: Boolean, small: Boolean, radius: Float, stroke: Boolean): Drawable =
    levelBg(level, radius, light)

fun generateCharmLevelBg(context: Context, level: Int, light: Boolean, small: Boolean, radius: Float, stroke: Boolean): Drawable =
    levelBg(level, radius, light)
