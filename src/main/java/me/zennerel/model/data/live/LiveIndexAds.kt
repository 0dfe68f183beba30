/*
 * Mutable record for one live-index advertisement, with a zero or null default for every field.
 */
package me.zennerel.model.data.live

data class LiveIndexAds(
        var adsId: Int = 0,
        var title: String? = null,
        var imageUrl: String? = null,
        var linkUrl: String? = null,
        var actionType: Int = 0,
        var userId: Int = 0,
        var liveId: String? = null)
