/*
 * Contract for producing a View from a placeholder controller, an optional converter view and a
 * type.
 */
package app.view.factory

import android.view.View
import app.placeholder.PlaceholderController

interface ViewCreator {
    fun createView(controller: PlaceholderController, converter: View?, type: Int): View
}
