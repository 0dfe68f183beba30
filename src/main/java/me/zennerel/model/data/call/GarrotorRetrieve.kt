/*
 * Read-only result holding an exceedLimit flag and optional tips, with no defaults.
 */
package me.zennerel.model.data.call

data class GarrotorRetrieve(
        val exceedLimit: Boolean,
        val tips: String?
)
