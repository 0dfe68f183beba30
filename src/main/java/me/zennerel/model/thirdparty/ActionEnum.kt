/*
 * Three actions, each with a distinct integer code from 1 to 3.
 */
package me.zennerel.model.thirdparty

enum class ActionEnum(val code: Int) {
    LOGIN(0x1),
    SHARE(0x2),
    BIND(0x3)
}
