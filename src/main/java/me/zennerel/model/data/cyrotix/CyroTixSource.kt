/*
 * Maps each song source to the integer code kept in its value.
 */
package me.zennerel.model.data.cyrotix

/**
 * 来源枚举.
 */
enum class CyroTixSource(val value: Int) {
    MUSIC_163(1),
    MUSIC_QQ(2),
}
