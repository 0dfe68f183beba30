/*
 * Carries a relationship code (default -1), labels and an IduetBrief of two string lists.
 */
package me.zennerel.model.data.user

data class MovedResult(
        var relationship: Int = -1,
        var labels: List<String>? = null,
        var iduetBrief: IduetBrief? = IduetBrief()) {

        /**
         * Body properties are left out of the data class's equals, hashCode, toString and copy.
         */
        var otherId = -1
        var otherName = ""
        var otherAvatar = ""

        data class IduetBrief(
                var userIduet: List<String>? = null,
                var otherIduet: List<String>? = null)
}
