/*
 * Shows a level as centred text on a generated background, with a leading icon in three of its
 * four modes, chosen by levelType. Only assigning level triggers updateView, so levelType,
 * backgroundRadius and iconSize must be set before level for a change to show. A levelType that
 * matches no constant, such as the default 0, leaves the view untouched.
 */
package me.zennerel.common.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.base.feature.level.badge.generateCharmLevelBg
import app.base.feature.level.badge.generateExperLevelBg
import app.base.feature.level.badge.generateGenderLevelBg
import app.base.feature.level.badge.getCharmLevelIcon
import app.base.feature.level.badge.getExperLevelIcon
import app.base.feature.level.badge.getGenderLevelIcon
import me.zennerel.core.R

class LevelCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * These values are matched against the integer read from the levelType attribute.
     */
    companion object {
        const val LEVEL_TYPE_ICON = 1
        const val LEVEL_TYPE_BG = 2
        const val LEVEL_TYPE_TEXT = 3
        const val LEVEL_TYPE_CP = 4
    }

    /**
     * 用户等级
     */
    var level: Int = 0
        set(value) {
            // Every assignment rebuilds the text, icon and background, even when the value is
            // unchanged.
            field = value
            updateView()
        }

    /**
     * 内容模式 [LEVEL_TYPE_ICON] [LEVEL_TYPE_BG] [LEVEL_TYPE_TEXT] [LEVEL_TYPE_CP]
     */
    var levelType: Int = 0

    /**
     * 背景圆角半径
     */
    var backgroundRadius: Float = 0f

    var iconSize: Int = 0


    init {
        context.obtainStyledAttributes(attrs, R.styleable.LevelCardView, defStyleAttr, 0)
                ?.apply {
                    levelType = getInt(R.styleable.LevelCardView_levelType, 0)
                    backgroundRadius = getDimension(R.styleable.LevelCardView_backgroundRadius, 0f)
                    // The default of 32 is taken in pixels.
                    iconSize = getDimensionPixelSize(R.styleable.LevelCardView_iconSize, 32)
                    recycle()
                }

        gravity = Gravity.CENTER
        includeFontPadding = false
    }


    fun updateView() {
        when (levelType) {
            LEVEL_TYPE_ICON -> {
                text = level.toString()
                val icon = ContextCompat.getDrawable(context, getGenderLevelIcon(level))
                // setCompoundDrawables uses the drawable's bounds as given, so each icon is sized
                // to an iconSize square here; a null drawable shows no icon.
                icon?.setBounds(0, 0, iconSize, iconSize)
                setCompoundDrawables(icon, null, null, null)
                background = generateGenderLevelBg(context, level, backgroundRadius, false)
            }
            LEVEL_TYPE_BG -> {
                text = level.toString()
                val icon = ContextCompat.getDrawable(context, getExperLevelIcon(level, false))
                icon?.setBounds(0, 0, iconSize, iconSize)
                setCompoundDrawables(icon, null, null, null)
                background = generateExperLevelBg(context, level, false, false, backgroundRadius, false)
            }
            LEVEL_TYPE_TEXT -> {
                text = level.toString()
                val icon = ContextCompat.getDrawable(context, getCharmLevelIcon(level, false))
                icon?.setBounds(0, 0, iconSize, iconSize)
                setCompoundDrawables(icon, null, null, null)
                background = generateCharmLevelBg(context, level, false, false, backgroundRadius, false)
            }
            // This mode shows a string resource rather than the number. Levels 2, 3 and 4 pick
            // their own text and colour, while any other level, including 0 and 1, falls back to
            // the plain one; the background is a rectangle with backgroundRadius corners filled
            // with that colour.
            LEVEL_TYPE_CP -> {
                val cpText: Int
                val cpColor: Int
                when (level) {
                    2 -> {
                        cpText = R.string.live_scp
                        cpColor = ContextCompat.getColor(context, R.color.cp_level_scp)
                    }
                    3 -> {
                        cpText = R.string.live_svcp
                        cpColor = ContextCompat.getColor(context, R.color.cp_level_svcp)
                    }
                    4 -> {
                        cpText = R.string.live_svicp
                        cpColor = ContextCompat.getColor(context, R.color.cp_level_svicp)
                    }
                    else -> {
                        cpText = R.string.live_cp
                        cpColor = ContextCompat.getColor(context, R.color.cp_level_cp)
                    }
                }
                setText(cpText)
                background = GradientDrawable().apply {
                    cornerRadius = backgroundRadius
                    setColor(cpColor)
                }
            }
        }
    }

}
