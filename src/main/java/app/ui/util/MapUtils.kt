package app.ui.util

/**
 * The receiver is left unchanged. If the key already exists, it is placed first but keeps the
 * receiver's old value, because the copy loop overwrites it.
 */
fun <K, V> LinkedHashMap<K, V>.putFirst(pair: Pair<K, V>): LinkedHashMap<K, V> {
    return LinkedHashMap<K, V>().apply {
        put(pair.first, pair.second)
        for ((k, v) in this@putFirst) {
            put(k, v)
        }
    }
}

/** A copy of the receiver with pair put last (an existing key keeps its place and takes the new value). */
fun <K, V> LinkedHashMap<K, V>.plusEntry(pair: Pair<K, V>): LinkedHashMap<K, V> = LinkedHashMap(this).apply { put(pair.first, pair.second) }
