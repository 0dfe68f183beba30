/*
 * Holds one nullable patch URL as a mutable data holder.
 */
package me.zennerel.model.data.hotfix

data class Hotfix(
        var patchUrl: String?
)
