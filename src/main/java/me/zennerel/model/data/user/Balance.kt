/*
 * A mutable holder for two Long amounts, balance and money, both starting at zero.
 */
package me.zennerel.model.data.user

data class Balance(var balance: Long = 0L, var money: Long = 0L)
