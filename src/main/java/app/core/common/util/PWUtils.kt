package app.core.common.util

object PWUtils {

    /**
     * The "code:phone" form in which the login screen keeps the last account; an empty code is
     * taken as 86.
     */
    fun formatPhoneWith86(countryCode: String, phone: String): String =
        (if (countryCode.isEmpty()) "86" else countryCode) + ":" + phone
}
