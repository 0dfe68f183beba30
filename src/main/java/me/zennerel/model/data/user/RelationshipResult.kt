/*
 * Same shape as MovedResult, but relationship defaults to 0 and there are no other-user fields.
 */
package me.zennerel.model.data.user

data class RelationshipResult(
        var relationship: Int = 0,
        var labels: List<String>? = null,
        var iduetBrief: IduetBrief? = IduetBrief()) {

    data class IduetBrief(
            var userIduet: List<String>? = null,
            var otherIduet: List<String>? = null)
}
