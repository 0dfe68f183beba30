/*
 * Nested immutable data for a homepage: a room with its owner, and a list of skills that may each
 * have charge info.
 */
package me.zennerel.model.data.lordanor

data class LordanorHomepage(
        val isSelf: Boolean?,
        val lordanorRoom: LordanorRoom?,
        val skills: List<Skill>?
) {

    data class LordanorRoom(
            val name: String?,
            val ownerId: Int?
    )

    /**
     * rankId is the only field here that is not nullable, so it must always be given.
     */
    data class Skill(
            val skillId: String?,
            val charge: Charge?,
            val name: String?,
            val rank: String?,
            val rankId: Int,
            val image: String?,
            val count: Int?,
            val rating: Double?
    ) {

        data class Charge(
                val chargeMode: String?,
                val unitPrice: Int?
        )
    }
}
