package me.zennerel.lark

import android.content.Context
import androidx.startup.Initializer
import app.im.TimManager

/**
 * Run by the launch screen once its permission steps are done: starts the IM SDK.
 */
class LarkInitial : Initializer<Unit> {

    override fun create(context: Context) {
        TimManager.init2()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
