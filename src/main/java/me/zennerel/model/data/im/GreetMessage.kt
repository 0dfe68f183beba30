package me.zennerel.model.data.im

/** Unread greetings: audio and plain counts, and the latest greeting; as a page of the greet inbox, its greetings and paging. */
data class GreetMessage(
    var audioGreetCount: Int = 0,
    var staticGreetCount: Int = 0,
    var greet: Greet? = null,
    var greets: List<GreetInfo>? = null,
    var start: Int = 0,
    var end: Int = 0,
    var next: Long = 0,
    var hasMore: Boolean = false
) {
    data class Greet(var content: String? = null, var createdTime: Long? = null)
}
