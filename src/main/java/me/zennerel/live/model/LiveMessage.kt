package me.zennerel.live.model

import me.zennerel.model.data.live.LiveChatUser
import me.zennerel.model.data.live.LiveTeamList

/**
 * One message of a live room's chat, as the room's members send it to each other (JSON through
 * the room's IM group) or as the room adds it locally. msgType says what it is; the other fields
 * are used by the types that need them.
 */
class LiveMessage(
    var msgType: Int = 0,
    var content: String? = null,
    var style: Int = 0,
    var user: LiveChatUser? = null,
    /** A game's result (dice face, finger guess, coin side); below 0 when not yet drawn. */
    var count: Int = -1,
    var countArray: IntArray? = null,
    var times: Int = 0,
    var isAgain: Boolean = false,
    var isPK: Boolean = false,
    var isPatrol: Boolean = false,
    var team: LiveTeamList.Team? = null,
    var sourceSeq: Int = 0,
    var targetSeq: Int = 0,
    var targetId: String = "",
    var targetUser: LiveChatUser? = null,
    var targetIsLink: Boolean = false
) {
    // Room notices carried by a message: the new link seat count, a red envelope, a PK invite.
    var linkLimit: Int? = null
    var packet: me.zennerel.model.data.live.LiveRedEnvelopePacket? = null
    var invite: me.zennerel.model.data.live.LivePKStart.LivePKInviter? = null

    /** Set once the dice animation has played, so a rebind shows the result only. */
    @Transient
    var diceAnimPlayed: Boolean = false
}
