/*
 * Sets up an ItemTouchHelper with PhotoItemTouchCallback, so callers only supply the listener that
 * does the reordering.
 */
package app.upload.state

import androidx.recyclerview.widget.ItemTouchHelper

class PhotoItemTouchHelper (onItemTouchCallbackListener: OnItemMoveListener):ItemTouchHelper(PhotoItemTouchCallback(onItemTouchCallbackListener)) {
}
