/*
 * Callback contract for a login's outcome: one success path and three failure paths, each with its
 * own exception type.
 */
package app.social.platform

import core.error.AuthCancelException
import core.error.CancelException
import core.error.EmptyDataException
import me.zennerel.model.thirdparty.LoginInfo

interface LoginListener {
    fun onSuccess(userInfo: LoginInfo)
    fun onCancel(empty: EmptyDataException)
    fun onError(error: CancelException)
    fun onException(exception: AuthCancelException)
}
