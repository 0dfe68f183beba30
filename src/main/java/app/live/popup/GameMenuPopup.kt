/*
 * Shows a game menu popup with four entries: lantern, dice, three dice and finger guessing.
 * Tapping an entry runs the callback set for it, then dismisses the popup. The callbacks are held
 * in nullable fields that the chainable setters fill, usually after create(). Each listener reads
 * its field only when tapped, so a setter called after construction still takes effect.
 */
package app.live.popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import app.cache.ui.PopupHelper
import me.zennerel.live.R

class GameMenuPopup(context: Context, @LayoutRes layoutRes: Int = R.layout.live_popup_game_menu,
                    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT)
    : PopupHelper(context, layoutRes, width, height) {

    /**
     * Stays null until its setter runs; tapping an entry that has no callback still dismisses the
     * popup.
     */
    private var diceClick: (() -> Unit)? = null
    private var diceThreeClick: (() -> Unit)? = null
    private var fingerGuessingClick: (() -> Unit)? = null
    private var lanternClick: (() -> Unit)? = null

    init {
        setOutsideTouchable(true)
        // The container is made focusable, including in touch mode, before requestFocus(), because
        // Android ignores focus requests on views that cannot take focus.
        getContentView().findViewById<LinearLayout>(R.id.ll_game).isFocusable = true
        getContentView().findViewById<LinearLayout>(R.id.ll_game).isFocusableInTouchMode = true
        getContentView().findViewById<LinearLayout>(R.id.ll_game).requestFocus()
        getContentView().findViewById<LinearLayout>(R.id.ll_game_lantern).setOnClickListener {
            // The callback runs before dismiss(), so it is invoked while the popup is still
            // showing.
            lanternClick?.invoke()
            dismiss()
        }
        getContentView().findViewById<LinearLayout>(R.id.ll_game_dice).setOnClickListener {
            diceClick?.invoke()
            dismiss()
        }

        getContentView().findViewById<LinearLayout>(R.id.ll_game_dice_three).setOnClickListener {
            diceThreeClick?.invoke()
            dismiss()
        }
        getContentView().findViewById<LinearLayout>(R.id.ll_game_finger_guessing).setOnClickListener {
            fingerGuessingClick?.invoke()
            dismiss()
        }
    }

    fun showAt(view: View) {
        showAtLocation(view)
    }

    /**
     * Returns this so the setters can be chained; a second call replaces the earlier callback.
     */
    fun setDiceClick(click: (() -> Unit)): GameMenuPopup {
        diceClick = click
        return this
    }

    fun setDiceThreeClick(click: (() -> Unit)): GameMenuPopup {
        diceThreeClick = click
        return this
    }

    fun setFingerGuessingClick(click: (() -> Unit)): GameMenuPopup {
        fingerGuessingClick = click
        return this
    }

    fun setLanternClick(click: (() -> Unit)): GameMenuPopup {
        lanternClick = click
        return this
    }

    companion object {
        /**
         * Uses the default menu layout, full width and wrap-content height.
         */
        fun create(context: Context): GameMenuPopup {
            return GameMenuPopup(context)
        }
    }
}
