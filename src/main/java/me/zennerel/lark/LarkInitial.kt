package me.zennerel.lark

import android.content.Context
import androidx.startup.Initializer
import app.im.TimManager
import app.tinker.TinkerManager

/**
 * Run by the launch screen once its permission steps are done, once a start: starts the IM SDK and asks for the
 * app's hot-fix patch, which TinkerManager hands to Tinker.
 */
class LarkInitial : Initializer<Unit> {

    override fun create(context: Context) {
        TimManager.init2()
        TinkerManager.fetchHotfix()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
