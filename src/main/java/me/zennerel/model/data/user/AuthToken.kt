/*
 * A mutable holder for an access token, a refresh token and a token type, all nullable.
 */
package me.zennerel.model.data.user

data class AuthToken(
        var access_token: String? = null,
        var refresh_token: String? = null,
        var token_type: String? = null
)
