/*
 * Callback for messages that ImMessageSender.notifyMessageSent reports as sent.
 */
package app.im

import me.zennerel.model.data.im.IMMessage

interface MessageListener {
  fun onMessage(message: IMMessage)
}
