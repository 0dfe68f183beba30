package app.module.live.plugin

/** Which plugin a live room is running: none, a vote or the mole game (and its closing phase). */
enum class LivePluginState(val pluginName: String) {
    NO_PLUGIN(""),
    VOTE_PLUGIN("vote"),
    MOLE_PLUGIN("mole game"),
    MOLE_PLUGIN_ENDING("mole game")
}
