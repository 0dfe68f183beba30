/*
 * Adds two List helpers: one picks a random element and throws NoSuchElementException when the
 * list is empty, the other copies the list into a new ArrayList.
 */
package app.ui.util

import java.util.NoSuchElementException
import java.util.Random

@Suppress("unused")
internal fun <T> List<T>.randomElem(): T = if (isEmpty()) throw NoSuchElementException("List is empty.") else {
    this[Random().nextInt(size)]
}

internal fun <T> List<T>.toArrayList(): ArrayList<T> = ArrayList<T>().also { it.addAll(this) }
