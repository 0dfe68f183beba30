/*
 * Callback contract for a share's success or failure.
 */
package app.social.platform

import core.error.CancelException
import me.zennerel.model.thirdparty.ShareInfo

interface ShareListener {
    fun onSuccess(shareInfo: ShareInfo)
    fun onError(error: CancelException)
}
