/*
 * Controls one-key login: enabling, starting, stopping and releasing it, with a registered
 * listener receiving success, error code, error message and state reports.
 */
package app.service.api

interface OneKeyLogin {

    fun setOneKeyListener(listener: OneKeyListener)

    fun setOneKeyEnabled(enabled:Boolean)

    fun startOneKeyLogin()

    fun stopOneKeyLogin()

    fun releaseOneKeyLogin()

    interface OneKeyListener {

        fun onOneKeySuccess()
        fun onOneKeyErrorCode(code:Int)
        fun onOneKeyError(msg:String)
        fun onOneKeyState(state:Int)
    }
}
