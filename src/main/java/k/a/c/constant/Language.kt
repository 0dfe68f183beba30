package k.a.c.constant

/**
 * Language, 1=English, 2=Simplified Chinese
 */
enum class Language(val value: Int) {
    /**
     * Values start at 1, so no entry maps to 0.
     */
    English(1),
    SimplifiedChinese(2)
}
