/*
 * Linker that maps every item to delegate index zero.
 */
package app.paging.types

public class DefaultLinker<T> : com.drakeet.multitype.Linker<T> {
    override fun index(position: Int, t: T): Int {
        return 0
    }
}
