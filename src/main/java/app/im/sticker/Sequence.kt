/*
 * Counter starting at 101; readable anywhere, writable only inside this object.
 */
package app.im.sticker

object Sequence {
    var counter = 101
        private set
}
