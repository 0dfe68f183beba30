/*
 * Wraps a push message's extras in a MainBundle and stores it under the "mb" key of the intent it
 * is invoked with. The receiver hands an instance to ImChannel for each pass-through notification.
 */
package me.zennerel.xiaomi

import android.content.Intent
import com.xiaomi.mipush.sdk.MiPushMessage
import app.ui.util.toJsonString
import me.zennerel.model.data.main.MainBundle

/**
 * Attaches the push message's extras to the notification's launch intent.
 */
class ExtraBundleApplier(private val message: MiPushMessage) : (Intent) -> Unit {
    override fun invoke(intent: Intent) = applyExtras(intent)

    private fun applyExtras(intent: Intent) {
        // When the extras are empty, the intent is left untouched.
        if (!message.extra.isEmpty()) {
            val ext = message.extra["ext"]
            val mb = MainBundle()
            // A missing or blank "ext" entry falls back to the whole extras map serialized as
            // JSON.
            val newExtra = if (ext.isNullOrBlank()) {
                message.extra.toJsonString()
            } else ext
            mb.extra = newExtra
            intent.putExtra("mb", mb)
        }
    }
}
