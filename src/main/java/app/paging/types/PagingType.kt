/*
 * Ties an item class to its delegate and its linker.
 */
package app.paging.types

public data class PagingType<T>(
    public val clazz: Class<out T>,
    public val delegate: ItemViewDelegate<T, *>,
    public val linker: com.drakeet.multitype.Linker<T>
)
