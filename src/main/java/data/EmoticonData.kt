/*
 * Builds one fixed, ordered list of Emoticon values the first time the object is touched, and
 * hands that same list to every caller. DefaultEmoticonSource reads it through getEmoticons, so
 * each source made by the default provider shares this one list instance rather than a copy.
 */
package data

import me.zennerel.common.emojikeyboard.emoji.emoticons.Emoticon

/**
 * A Kotlin object: its init block runs once, during JVM class initialization on first access, so
 * the list is full before any caller can read it.
 */
object EmoticonData {
    /**
     * Mutable and handed out by reference, so any add or remove made through getEmoticons changes
     * what every later reader sees.
     */
    private val emoticons: MutableList<Emoticon> = arrayListOf()
    /**
     * Adds 75 entries, and the order of the add calls is the list's order. Each string is written
     * as UTF-16 escapes, where a character above the Basic Multilingual Plane takes a surrogate
     * pair of two chars.
     */
    init {
      emoticons.add(Emoticon("\uD83D\uDE00"))
      emoticons.add(Emoticon("\uD83D\uDE21"))
      emoticons.add(Emoticon("\uD83D\uDE02"))
      emoticons.add(Emoticon("\uD83D\uDE2D"))
      emoticons.add(Emoticon("\uD83D\uDE04"))
      emoticons.add(Emoticon("\uD83D\uDE05"))
      emoticons.add(Emoticon("\uD83D\uDE06"))
      emoticons.add(Emoticon("\uD83D\uDE09"))
      emoticons.add(Emoticon("\uD83D\uDE0A"))
      emoticons.add(Emoticon("\uD83D\uDE37"))
      emoticons.add(Emoticon("\uD83D\uDE0E"))
      emoticons.add(Emoticon("\uD83D\uDE0D"))
      emoticons.add(Emoticon("\uD83D\uDE18"))
      emoticons.add(Emoticon("\uD83D\uDE17"))
      emoticons.add(Emoticon("\uD83D\uDE31"))
      emoticons.add(Emoticon("\uD83D\uDE1A"))
      emoticons.add(Emoticon("\u263A\uFE0F"))
      emoticons.add(Emoticon("\u263A\uFE0F"))
      emoticons.add(Emoticon("\uD83E\uDD17"))
      emoticons.add(Emoticon("\uD83E\uDD14"))
      emoticons.add(Emoticon("\uD83D\uDE10"))
      emoticons.add(Emoticon("\uD83D\uDE29"))
      emoticons.add(Emoticon("\uD83D\uDE11"))
      emoticons.add(Emoticon("\uD83D\uDE36"))
      emoticons.add(Emoticon("\uD83D\uDE44"))
      emoticons.add(Emoticon("\uD83D\uDE0F"))
      emoticons.add(Emoticon("\uD83D\uDE23"))
      emoticons.add(Emoticon("\uD83D\uDE25"))
      emoticons.add(Emoticon("\uD83D\uDE2E"))
      emoticons.add(Emoticon("\uD83E\uDD10"))
      emoticons.add(Emoticon("\uD83D\uDE2F"))
      emoticons.add(Emoticon("\uD83D\uDE2A"))
      emoticons.add(Emoticon("\uD83D\uDE2B"))
      emoticons.add(Emoticon("\uD83D\uDE34"))
      emoticons.add(Emoticon("\uD83D\uDE0C"))
      emoticons.add(Emoticon("\uD83D\uDE1B"))
      emoticons.add(Emoticon("\uD83D\uDE1C"))
      emoticons.add(Emoticon("\uD83D\uDE1D"))
      emoticons.add(Emoticon("\uD83D\uDE1D"))
      emoticons.add(Emoticon("\uD83D\uDE12"))
      emoticons.add(Emoticon("\uD83D\uDE13"))
      emoticons.add(Emoticon("\uD83D\uDE14"))
      emoticons.add(Emoticon("\uD83D\uDE15"))
      emoticons.add(Emoticon("\uD83D\uDE20"))
      emoticons.add(Emoticon("\uD83D\uDE15"))
      emoticons.add(Emoticon("\uD83D\uDE43"))
      emoticons.add(Emoticon("\uD83E\uDD11"))
      emoticons.add(Emoticon("\uD83D\uDE32"))
      emoticons.add(Emoticon("\uD83D\uDE24"))
      emoticons.add(Emoticon("\uD83D\uDE22"))
      emoticons.add(Emoticon("\uD83D\uDE26"))
      emoticons.add(Emoticon("\uD83D\uDE28"))
      emoticons.add(Emoticon("\uD83D\uDE29"))
      emoticons.add(Emoticon("\uD83D\uDE16"))
      emoticons.add(Emoticon("\uD83D\uDE30"))
      emoticons.add(Emoticon("\uD83D\uDE07"))
      emoticons.add(Emoticon("\uD83D\uDE08"))
      emoticons.add(Emoticon("\uD83E\uDD13"))
      emoticons.add(Emoticon("\uD83D\uDC79"))
      emoticons.add(Emoticon("\uD83D\uDC7A"))
      emoticons.add(Emoticon("\uD83D\uDC80"))
      emoticons.add(Emoticon("\uD83D\uDC7B"))
      emoticons.add(Emoticon("\uD83D\uDC7D"))
      emoticons.add(Emoticon("\uD83D\uDCA9"))
      emoticons.add(Emoticon("\uD83D\uDE38"))
      emoticons.add(Emoticon("\uD83D\uDE40"))
      emoticons.add(Emoticon("\uD83D\uDC76"))
      emoticons.add(Emoticon("\uD83D\uDE3B"))
      emoticons.add(Emoticon("\uD83D\uDC67"))
      emoticons.add(Emoticon("\uD83D\uDC68\u200D"))
      emoticons.add(Emoticon("\uD83D\uDC6E"))
      emoticons.add(Emoticon("\uD83D\uDC48"))
      emoticons.add(Emoticon("\uD83D\uDC49"))
      emoticons.add(Emoticon("\uD83E\uDD18"))
      emoticons.add(Emoticon("\uD83C\uDFA4"))
    }
    /**
     * Returns the live list, not a copy. DefaultEmoticonSource narrows the type to List, but the
     * object stays mutable.
     */
    fun getEmoticons(): MutableList<Emoticon> {
        return  emoticons
    }
}
