/*
 * List-backed type registry whose lookups scan in registration order, so earlier entries win.
 */
package app.paging.types

public open class PagingTypeList(
    initialCapacity: Int = 0,
    public open val types: MutableList<PagingType<*>> = ArrayList(initialCapacity)
) : PagingTypeContainer {

    public override fun <T> addType(type: PagingType<T>) {
        types.add(type)
    }

    public override fun containsClass(clazz: Class<*>): Boolean {
        return types.any { it.clazz == clazz }
    }

    // Exact class match first, then the first registered supertype.
    public override fun indexOf(clazz: Class<*>): Int {
        // For a subclass of a registered class, the exact pass returns -1 and the supertype pass
        // finds the first entry whose class accepts it; if neither pass matches, -1 is returned.
        return types.indexOfFirst { it.clazz == clazz }.takeIf { it != -1 }
            ?: types.indexOfFirst { it.clazz.isAssignableFrom(clazz) }
    }

    public override fun getSize(): Int {
        return types.size
    }

    public override fun <T> getType(index: Int): PagingType<T> {
        return types[index] as PagingType<T>
    }
}
