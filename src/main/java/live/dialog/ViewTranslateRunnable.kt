/*
 * When run, animates a weakly held view back to zero vertical translation, and does nothing once
 * the view is gone.
 */
package live.dialog

import android.view.View
import java.lang.ref.WeakReference

class ViewTranslateRunnable(view: View) : Runnable {
    private val viewRef = WeakReference(view)
    override fun run() {
        viewRef.get()?.animate()
                ?.translationY(0f)
                ?.start()
    }
}
