/*
 * Holds a fixed list of feed type strings and reports whether a given type is among them; a null
 * type yields false.
 */
package app.download

object FeedFilter {
    var enabled: Boolean = false

    private val feedTypes = arrayListOf<String>().apply {
        add("square_feed")
        add("friend_feed")
        add("feed_detail")
        add("topic_feed")
        add("feed_message_box")
        add("sys_cluster_topic_feed")
        add("voice_message")
    }

    fun isFeedType(feedType: String?) = feedTypes.contains(feedType)
}
