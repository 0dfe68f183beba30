/*
 * Three required integer counts; none has a default, so each must be passed.
 */
package me.zennerel.model.data.user

data class UserInfoNumber (
        val followersTotal: Int,
        val incrNumber: Int,
        val likeNumber: Int
)
