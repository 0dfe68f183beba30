/*
 * Each call reads the holder's current value and returns it converted by asText.
 */
package me.zennerel.user.verification

import mobile.app.base.text.asText
import mobile.app.core.model.ValueHolder

class VerificationActivityTextLambda(private val valueHolder: ValueHolder) : () -> String {
    override fun invoke(): String {
        return valueHolder.value().asText()
    }
}
