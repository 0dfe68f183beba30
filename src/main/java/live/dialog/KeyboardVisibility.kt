package live.dialog

/** Whether the soft keyboard of the room's chat input is showing, as its layout listener last saw. */
object KeyboardVisibility {
    var isVisible = false
}
