/*
 * Registry contract for item types: add entries, look up a class's index, and fetch an entry by
 * index.
 */
package app.paging.types

public interface PagingTypeContainer {
    public fun <T> addType(type: PagingType<T>)

    public fun containsClass(clazz: Class<*>): Boolean
    public fun indexOf(clazz: Class<*>): Int
    public fun getSize(): Int
    public fun <T> getType(index: Int): PagingType<T>
}
