/*
 * Contract for one group of emoticons, returned as an ordered list.
 */
package tab

import me.zennerel.common.emojikeyboard.emoji.emoticons.Emoticon

interface EmoticonSource {
    fun getEmoticons(): List<Emoticon>
}
