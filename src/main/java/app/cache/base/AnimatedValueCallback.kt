/*
 * Declares a listener setter and a callback for integer value arrays with a duration.
 */
package app.cache.base

interface AnimatedValueCallback {
    fun setAnimationListener(listener: AnimationCallback)
    fun onValuesChanged(values: IntArray, duration: Int)
}
