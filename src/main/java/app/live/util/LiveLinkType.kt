package app.live.util

/**
 *Description: Type of connection
 *
 */
enum class LiveLinkType(val value: Int){
    /**
     * Numbering starts at 1, so 0 matches no link type.
     */
    PK(1),
    LINK(2),
}
