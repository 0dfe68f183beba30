/*
 * A plain holder for a list of recommendation entries, each with a title, content, a cover image
 * and a link.
 */
package me.zennerel.model.data.teenager

data class TeenagerRecommends(
        val recommends: List<Recommend>
) {
    data class Recommend(
            val content: String,
            val coverImage: String,
            val title: String,
            val url: String
    )
}
