/*
 * Callbacks handed down to the keyboard for an emoticon pick and for a backspace press.
 */
package data

import me.zennerel.common.emojikeyboard.emoji.emoticons.Emoticon

interface EmoticonSelectListener {
    fun onEmoticonSelected(emoticon: Emoticon)
    fun onBackspace()
}
