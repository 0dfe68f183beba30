/*
 * Converts between a DiscoveryCard and its DiscoverHistory cache row, carrying the user, audio and
 * reasons across and mapping the row's time to and from the card's cacheTime.
 */
package me.zennerel.model.db.converter

import me.zennerel.model.data.discovery.DiscoveryCard
import me.zennerel.model.db.vo.DiscoverHistory

object DiscoverConverter {


    fun getDiscoveryCard(history: DiscoverHistory): DiscoveryCard {
        return DiscoveryCard().also {
            it.user = history.user
            it.audio = history.audio
            it.reasons = history.reasons
            // A row with no time gives a cacheTime of 0.
            it.cacheTime = history.time ?: 0
        }
    }

    fun getHistory(card: DiscoveryCard, time: Long): DiscoverHistory {
        return DiscoverHistory().also {
            // A card without a user is stored under user_id 0.
            it.user_id = card.user?.userId ?: 0
            it.user = card.user
            it.audio = card.audio
            it.reasons = card.reasons
            it.time = time
        }
    }

}
