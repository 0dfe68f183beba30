package me.zennerel.model.data.im

/** Unread greetings: audio and plain counts, and the latest greeting. */
data class GreetMessage(
    var audioGreetCount: Int = 0,
    var staticGreetCount: Int = 0,
    var greet: Greet? = null
) {
    data class Greet(var content: String? = null, var createdTime: Long? = null)
}
