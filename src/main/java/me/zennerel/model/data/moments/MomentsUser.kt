/*
 * A user profile record that implements Serializable.
 */
package me.zennerel.model.data.moments

import java.io.Serializable

data class MomentsUser(var userId: Int = 0, var gender: Int = 0, var avatar: String? = null, var frameUrl: String? = null, var name: String? = null, var liveId: String? = null, var relationship: Int = 0, var isFresh: Boolean = false, var isVIP: Boolean = false, var loginTime: String? = null) : Serializable {
    /**
     * Body properties isAnonymous and isOwner are left out of equals, hashCode, toString and copy.
     */
    var isAnonymous: Boolean = false
    var isOwner: Boolean = false
}
