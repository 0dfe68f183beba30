/*
 * Holds one moment post: its text, optional audio and images, topic and official topics, author,
 * likers, mentioned users, counts, flags and creation time.
 */
package me.zennerel.model.data.moments

import me.zennerel.model.data.lordanor.Audio

/**
 * Every property has a default, so an instance can be built with no arguments; the lists stay null
 * until set.
 */
data class Moment(
        var momentId: String? = null,
        var content: String? = null,
        var audio: Audio? = null,
        var images: List<String>? = null,
        var topic: MomentsTopic? = null,
        var commentsTotal: Int = 0,
        var likersTotal: Int = 0,
        var likers: List<MomentsUser>? = null,
        var attitude: Int = 0,
        var createdTime: Long = 0,
        var location: String? = null,
        var isAnonymous: Boolean = false,
        var isOwner: Boolean = false,
        var user: MomentsUser? = null,
        var officialTopic: List<OfficialTopic>? = null,
        var atUsers: List<AtUser>? = null,
        var isTop: Boolean = false,
        var scope: Int? = 0
)
