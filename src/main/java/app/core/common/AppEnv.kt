package app.core.common

/**
 * Facts about the build the app runs in.
 */
object AppEnv {

    /** The launch screen's signature check is never skipped, in any build. */
    fun skipSignatureCheck(): Boolean = false
}
