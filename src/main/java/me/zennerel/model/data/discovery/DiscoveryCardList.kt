/*
 * Groups a nullable list of discovery cards with a begin value and a hasMore flag.
 */
package me.zennerel.model.data.discovery

data class DiscoveryCardList(var users: ArrayList<DiscoveryCard>? = null,
                             var begin: Int = 0,
                             var hasMore: Boolean = false)
