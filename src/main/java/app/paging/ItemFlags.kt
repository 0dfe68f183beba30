/*
 * Holds mutable selected and expanded flags; onPosition has an empty body.
 */
package app.paging

class ItemFlags {
    var selected = false
    var expanded = false

    fun onPosition(position: Int) {

    }
}
