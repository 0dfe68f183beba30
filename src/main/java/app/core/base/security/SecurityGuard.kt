package app.core.base.security

/**
 * Holds the security settings that the launch screen hands over at start.
 */
object SecurityGuard {

    var config: Map<String, Any>? = null
        private set

    fun init(config: Map<String, Any>) {
        this.config = config
    }
}
