package app.cardswipe.layout

/**
 * Holds the swipe directions of the discover card stack.
 */
class SwipeLayout {
    enum class Direction { NONE, LEFT, RIGHT, TOP, BOTTOM }
}
