/*
 * Describes a paged list of users, each with nested profile, photo, interaction and audio data.
 * Every constructor property is nullable but has a non-null default, so arguments left out become
 * empty strings, zero, false, empty lists or fresh nested objects.
 */
package me.zennerel.model.data.discover

import me.zennerel.model.data.moments.Moment

data class MatePersonListBean(val hasMore: Boolean? = false,
                              val users: List<User>? = emptyList()) {
    /**
     * Each omitted argument builds a new Interaction, Audio or UserInfo, so two default Users
     * never share nested objects.
     */
    data class User(var interaction: Interaction? = Interaction(),
                    var publicLabels: List<String>? = emptyList(),
                    var reasons: List<String>? = emptyList(),
                    var audio: Audio? = Audio(),
                    var user: UserInfo? = UserInfo()) {

        /**
         * These two properties sit in the class body, outside the constructor, so the generated
         * equals, hashCode, copy and toString ignore them; a copy starts again at true and an
         * empty list.
         */
        var hasMoreMoments = true
        var momentsList: List<Moment> = emptyList()

        data class UserInfo(var activeTime: String? = "",
                            var age: Int? = 0,
                            var avatar: String? = "",
                            var city: String? = "",
                            var constellation: String? = "",
                            var gender: Int? = 0,
                            var isFresh: Boolean? = false,
                            var isOnline: Boolean? = false,
                            var isVIP: Boolean? = false,
                            var liveId: String? = "",
                            var name: String? = "",
                            var photos: List<Photo>? = emptyList(),
                            var userId: Int? = 0) {

            // Replaces the generated text, which would begin "UserInfo(", with one beginning
            // "User(", listing fields in constructor order.
            override fun toString(): String {
                return "User(activeTime=" + activeTime + ", age=" + age + ", avatar=" + avatar + ", city=" + city +
                        ", constellation=" + constellation + ", gender=" + gender + ", isFresh=" + isFresh +
                        ", isOnline=" + isOnline + ", isVIP=" + isVIP + ", liveId=" + liveId + ", name=" + name +
                        ", photos=" + photos + ", userId=" + userId + ")"
            }

            data class Photo(var imageUrl: String? = "",
                             var name: String? = "")
        }

        data class Interaction(var homePage: String? = "",
                               var momentComment: String? = "",
                               var momentLike: String? = "",
                               var singleLike: String? = "")

        data class Audio(var content: String? = "",
                         var length: Int? = 0,
                         var url: String? = "")
    }
}
