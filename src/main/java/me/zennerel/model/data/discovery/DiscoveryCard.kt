/*
 * Holds one discovery card as mutable data: an optional user profile, an optional audio clip and a
 * list of reason strings. Every constructor parameter has a default, so a card can be built with
 * no arguments.
 */
package me.zennerel.model.data.discovery

import me.zennerel.model.data.media.Image

data class DiscoveryCard(var user: User? = null, var audio: AudioInfo? = null, var reasons: ArrayList<String>? = null) {

    /**
     * Declared in the body, so the generated equals, hashCode, toString and copy ignore it, and
     * two cards that differ only here compare equal.
     */
    var cacheTime: Long = 0L

    data class User(var userId: Int = 0,
                    var avatar: String? = null,
                    var photos: List<Image>? = null,
                    var name: String? = null,
                    var imageCount: Int = 0,
                    var gender: Int = 0,
                    var age: Int = 0,
                    var constellation: String? = null,
                    var isFresh: Boolean = false,
                    var isVIP: Boolean = false,
                    var liveId: String? = null,
                    var activeTime: Long = 0L,
                    var city: String? = null)

    data class AudioInfo(var feedId: String? = null,
                         var length: Int = 0,
                         var content: String? = null,
                         var url: String? = null)
}
