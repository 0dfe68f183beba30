package app.live.util

/**
 *Description: Client platform of the live room
 *
 */
enum class ClientPlatform(val value: Int){
    /**
     * The Int form starts at 0, so APP takes 0 and WEB takes 1.
     */
    APP(0),
    WEB(1)
}
