/*
 * Holds one process-wide chat input visibility flag, static for Java callers.
 */
package live.dialog

object ChatInputState {
    @JvmStatic
    var inputVisible = false
}
