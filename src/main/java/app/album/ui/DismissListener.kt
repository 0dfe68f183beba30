package app.album.ui

import android.content.DialogInterface

/**
 * A dialog button listener that only closes the dialog, shared through one static instance.
 */
class DismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    companion object {
        @JvmField
        val instance = DismissListener()
    }

}
