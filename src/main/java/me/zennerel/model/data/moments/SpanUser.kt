/*
 * Builds a coloured "@name" mention for a user. Each read of spannedName creates a new
 * SpannableString, so a changed name shows on the next read.
 */
package me.zennerel.model.data.moments

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * .toInt() turns the Long literal into the signed ARGB Int that ForegroundColorSpan takes.
 */
data class SpanUser(var name: String, val userId: Int, private val nameColor: Int = 0xFFFFFF00.toInt()) {
    val spannedName: Spannable
        get() {
            val spn = SpannableString("@$name")
            // The span covers the leading "@" too, and EXCLUSIVE_EXCLUSIVE leaves text later
            // inserted at either edge uncoloured.
            spn.setSpan(ForegroundColorSpan(nameColor), 0, spn.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spn
        }
}
