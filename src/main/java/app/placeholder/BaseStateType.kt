/*
 * Holds the base state code 100, which is kept apart from the 200, 400s and 500s codes.
 */
package app.placeholder

enum class BaseStateType(val type: Int) {
    DEFAULT(type = 100)
}
