/*
 * Forwards image loading to the ImageView loadUrl extension, unchanged.
 */
package app.core.base.util

import android.widget.ImageView
import app.ui.util.loadUrl

object ImageLoadUtil {

    fun loadUrl(view: ImageView, url: String) = view.loadUrl(url)
}
