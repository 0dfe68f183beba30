/*
 * Holds a serializable list of comments plus a separate topComment, with the next, end and hasMore
 * values kept beside them.
 */
package me.zennerel.model.data.moments

import java.io.Serializable

data class MomentsCommentList(var comments: ArrayList<MomentsComment>? = null, var topComment: MomentsComment? = null,
                              var isShowParent: Boolean = false, var next: Long = 0L, var end: Int = 0,
                              var hasMore: Boolean = false) : Serializable
