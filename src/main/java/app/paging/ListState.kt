/*
 * Mutable list bookkeeping: page, total, a nullable empty flag and an untyped payload.
 */
package app.paging

class ListState {
    var page = 0
    var total = 0
    var empty: Boolean? = null
    var obj: Any? = null
}
