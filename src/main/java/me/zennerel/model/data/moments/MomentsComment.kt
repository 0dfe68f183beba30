/*
 * Holds a single comment on a moment as a serializable value, with the comment it replies to kept
 * as a nested Parent snapshot that has fewer fields. Java serialization also requires every object
 * held in these fields to be serializable.
 */
package me.zennerel.model.data.moments

import me.zennerel.model.data.lordanor.Audio
import java.io.Serializable

/**
 * @param parent  要回复的评论
 */
data class MomentsComment(var commentId: String? = null, var isOwner: Boolean = false,
                          var content: String? = null, var audio: Audio? = null,
                          var likersTotal: Int = 0, var createdTime: Long = 0L,
                          var isHost: Boolean = false, var user: MomentsUser? = null,
                          var isAnonymous: Boolean = false, var attitude: Int = 0,
                          var parent: Parent? = null, var floor: Int = 0,
                          var secret: Int = 0) : Serializable {

    /**
     * Declared in the body rather than the constructor, so it is left out of the generated equals,
     * hashCode, toString, copy and component functions.
     */
    var commentType: Int = 0

    /**
     * True only when secret is exactly 1. The default 0 and any other value read as not private.
     */
    val isPrivate: Boolean
        get() = secret == 1

    data class Parent(var commentId: String? = null, var content: String? = null,
                      var audio: Audio? = null, var isHost: Boolean = false,
                      var user: MomentsUser? = null, var floor: Int = 0,
                      var secret: Int = 0, var isAnonymous: Boolean = false,
                      var isOwner: Boolean = false) : Serializable
}
