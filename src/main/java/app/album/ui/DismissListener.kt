package app.album.ui

import android.content.DialogInterface

/**
 * Only closes the dialog and holds no state, so one shared instance serves every dialog.
 */
class DismissListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    companion object {
        @JvmField
        val instance = DismissListener()
    }

}
