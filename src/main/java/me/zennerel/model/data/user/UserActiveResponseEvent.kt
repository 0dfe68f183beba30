/*
 * Bundles six optional event payloads, covering moved, greeting, unread lordanor and anonymous
 * chat messages, call notifications and smart labels; any of them may be null.
 */
package me.zennerel.model.data.user

import me.zennerel.model.data.anonymousim.AnonymousImUnreadMsgEvent
import me.zennerel.model.data.lordanor.LordanorUnreadMsgEvent
import me.zennerel.model.event.call.CallNotify
import me.zennerel.model.event.im.GreetEvent
import me.zennerel.model.event.im.MovedEvent
import me.zennerel.model.event.user.UserSmartLabelsEvent

data class UserActiveResponseEvent(
        var movedMsg: MovedEvent? = null,
        var greetingMsg: GreetEvent? = null,
        var lordanorMsg: LordanorUnreadMsgEvent? = null,
        var anonyChatMsg: AnonymousImUnreadMsgEvent? = null,
        var callNotifyMsg: CallNotify? = null,
        var labelMsg: UserSmartLabelsEvent? = null
)
