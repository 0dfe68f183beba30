package me.zennerel.model.data.user

/**
 * 身份验证结果
 */
data class IdVerify(
    val result: Boolean = false, val warn: Int = -1, val token: String? = null
)
