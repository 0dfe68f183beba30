package app.core.im

/**
 * The chat screen behind ChatBottomView's multi-content panel, told when the panel hides.
 */
interface MultiContentActionListener {
    fun onMultiContentHide()
}
