package me.zennerel.model.data.media

/** Upload tokens for cloud storage: each gives the key to store under, the token and the file's address. */
data class QiNiuTokenList(var tokens: List<QiNiuToken>? = null) {
    data class QiNiuToken(var key: String? = null, var token: String? = null, var url: String? = null)
}
