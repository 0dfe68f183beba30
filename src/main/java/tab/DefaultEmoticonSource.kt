/*
 * Returns the shared EmoticonData list itself, typed as a read-only List but not copied.
 */
package tab

import data.EmoticonData
import me.zennerel.common.emojikeyboard.emoji.emoticons.Emoticon

class DefaultEmoticonSource: EmoticonSource {
    override fun getEmoticons(): List<Emoticon> {
      return EmoticonData.getEmoticons()
    }

}
