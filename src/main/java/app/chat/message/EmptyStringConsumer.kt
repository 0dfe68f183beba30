/*
 * Shared no-op string callback that discards every text passed in.
 */
package app.chat.message

object EmptyStringConsumer: (String) -> Unit {
    override fun invoke(text: String) { }
}
