package app.core.common.util

object PWUtils {

    /**
     * The "code:phone" form in which the login screen keeps the last account; an empty code is
     * taken as 86.
     */
    fun formatPhoneWith86(countryCode: String, phone: String): String =
        (if (countryCode.isEmpty()) "86" else countryCode) + ":" + phone

    /**
     * The form in which room and member names are searched. No pinyin table is bundled here, so a
     * name is matched as written (Latin names match as they are; Chinese ones only by their own
     * characters).
     */
    fun chineseToPinYin(text: String?): String = text.orEmpty()
}
