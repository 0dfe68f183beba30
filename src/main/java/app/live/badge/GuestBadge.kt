package app.live.badge

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import app.callstate.Core
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveGuest

/** The entrance banners' badges (AirBorneFragment, AirBorneVipFragment): the CP rank's icon and colour, a high level's plate, the banner's background. */
object GuestBadge {

    fun cpLevelIcon(cpLevel: Int?): Int = when (cpLevel) {
        2 -> R.drawable.cp_level_scp_bg
        3 -> R.drawable.cp_level_svcp_bg
        4 -> R.drawable.cp_level_svicp_bg
        else -> R.drawable.cp_level_cp_bg
    }

    fun cpLevelColor(cpLevel: Int?): Int = ContextCompat.getColor(Core.context, when (cpLevel) {
        2 -> R.color.cp_level_scp
        3 -> R.color.cp_level_svcp
        4 -> R.color.cp_level_svicp
        else -> R.color.cp_level_cp
    })

    fun levelIcon(level: Int): Int = R.drawable.live_airboard_level_bg_lark

    /**
     * A rounded dark plate (purple for a VIP banner), so the names coloured in the rank's colour stay readable; its edge
     * tells a CP rank (the CP colour), a VIP or a guard (gold) apart.
     */
    fun createGuestBadge(view: View, user: LiveGuest?, vip: Boolean = false): Drawable = GradientDrawable().apply {
        cornerRadius = view.height / 2f
        setColor(if (vip) 0xCC4B2C6E.toInt() else 0x99000000.toInt())
        val cpLevel = user?.cpLevel ?: 0
        if (cpLevel > 0 || vip || user?.isGuard == true) setStroke(2 * view.resources.displayMetrics.density.toInt(), if (cpLevel > 0) cpLevelColor(cpLevel) else 0xFFF1A52B.toInt())
    }
}
