package app.lib.core

import androidx.appcompat.app.AppCompatDelegate

object ThemeConfig {

    /** Whether the app runs in its night theme. */
    fun isNightMode(): Boolean = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
}
