/*
 * Names two audio playback states, IDLE and PLAYING, with no data.
 */
package me.zennerel.model.data.media

enum class AudioPlayState {
    IDLE, PLAYING
}
