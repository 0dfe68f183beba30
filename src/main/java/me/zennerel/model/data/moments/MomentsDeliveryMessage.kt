/*
 * Holds one moments delivery message: the acting host and user, the moment and optional comment it
 * concerns, and the linked TIMMessage that supplies its time; every field is mutable and
 * defaulted, so instances can be filled field by field.
 */
package me.zennerel.model.data.moments

import com.tencent.imsdk.TIMMessage

data class MomentsDeliveryMessage(
    var msgType: Int = 0,
    var source: String? = null,
    var host: User? = null,
    var user: User? = null,
    var moment: Moment? = null,
    var comment: Comment? = null,
    var actionType: Int = 0,
    var secret: Int = 0,
    var timMessage: TIMMessage? = null,
    var isLoadAll: Boolean = false
) {

    /**
     * Scales the TIMMessage timestamp by 1000, so 1700 becomes 1700000, and yields 0 when
     * timMessage is null.
     */
    val timestamp: Long
        get() = (timMessage?.timestamp() ?: 0L) * 1000

    /**
     * Only a secret of exactly 1 counts as private; the default 0 or any other value does not.
     */
    val isPrivate: Boolean
        get() = secret == 1

    data class User(
        var userId: Int = 0,
        var name: String? = null,
        var avatar: String? = null,
        var frameUrl: String? = null,
        var gender: Int = 0,
        var isAnonymous: Boolean = false,
        var relationship: Int = 0,
        var isFresh: Boolean = false,
        var isVIP: Boolean = false
    )

    data class Moment(
        var momentId: String? = null,
        var content: String? = null,
        var images: ArrayList<String>? = null,
        var audio: Audio? = null
    )

    data class Comment(
        var commentId: String? = null,
        var content: String? = null,
        var audio: Audio? = null
    )

    data class Audio(
        var content: String? = null
    )
}
