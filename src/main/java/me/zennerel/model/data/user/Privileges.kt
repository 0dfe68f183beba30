package me.zennerel.model.data.user

/**
 * 我的特权
 *
 */
data class Privileges(
        val functions: List<Function>? = null,
        val expiredTime: Long = 0L,
        val products: List<Product>,
        val avatar: String? = null,
        val remindDay: Int? = null,
        val isVIP: Boolean = false,
        val balance: Long = 0L,
        val nickname: String? = null,
        val isFirstCharge: Boolean = false
)
