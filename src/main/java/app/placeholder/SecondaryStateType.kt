/*
 * Default secondary state code 200, used as showState's default argument.
 */
package app.placeholder

enum class SecondaryStateType(val type: Int) {

    DEFAULT(type = 200)

}
