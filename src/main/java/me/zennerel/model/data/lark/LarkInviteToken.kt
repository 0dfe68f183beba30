/*
 * Pairs two optional strings, content and a shared token, both null until assigned.
 */
package me.zennerel.model.data.lark

data class LarkInviteToken(
        var content: String? = null,
        var sharedToken: String? = null
)
