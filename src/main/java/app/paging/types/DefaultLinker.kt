package app.paging.types

public class DefaultLinker<T> : f.f.a.e_2<T> {
    /**
     * Returns 0 for every position and item.
     */
    override fun a(position: Int, t: T): Int {
        return 0
    }
}
