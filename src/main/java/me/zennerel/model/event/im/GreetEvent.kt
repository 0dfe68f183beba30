package me.zennerel.model.event.im

/**
 * A greeting pushed on the TCP link (msgType 5634): whether the current one is a voice greeting,
 * whether it adds to the counts, the unread counts, and the greeting itself.
 */
data class GreetEvent(
    var currentIsAudio: Boolean? = null,
    var isAdd: Boolean? = null,
    var audioGreetCount: Int = 0,
    var staticGreetCount: Int = 0,
    var greet: Greet? = null
) {
    data class Greet(var senderId: Int = 0, var senderName: String? = null, var content: String? = null, var createdTime: Long? = null)
}
