package me.zennerel.model.enums

/**
 * The IM accounts of the app itself, by their TIM identifier: their conversations are system
 * messages, not chats with users.
 */
enum class ImAdminIdEnum(val value: String) {
    SYSTEM("10000")
}
