package app.upload.state

import e.t.a.l_2

/**
 * The callback is built around the listener, so each reorder is decided by its onItemMove result.
 */
class PhotoItemTouchHelper (onItemTouchCallbackListener: OnItemMoveListener):l_2(PhotoItemTouchCallback(onItemTouchCallbackListener)) {
}
