/*
 * Lists the moment feeds, each with the numeric code sent to the API and a source label.
 */
package app.moments

enum class MomentType(val featured: Int, val from: String) {
    RECOMMEND(1, "square_feed"),
    FRIENDS(2, "friend_feed"),
    TOPIC(3, "topic_feed"),
    USER(4, "personal_profile"),
    DETAIL(5, "feed_detail"),
    LOCATION(6, "location_feed"),
    TAG(7, "sys_cluster_topic_feed")
}
