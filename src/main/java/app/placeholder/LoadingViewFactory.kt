/*
 * Builds or reuses the loading view for each state code that a controller asks for.
 */
package app.placeholder

import android.view.View
import app.view.factory.ViewCreator
import me.zennerel.core.components.loading.view.GlobalLoadingView

/**
 * Provides [GlobalLoadingView]s to the [PlaceholderController], reusing the given view when possible.
 */
class LoadingViewFactory : ViewCreator {
    override fun createView(holder: PlaceholderController, view: View?, type: Int): GlobalLoadingView {
        // The controller's action and retry callbacks are read only when a view is created.
        // Callbacks set after the first show never reach that view.
        return if (view == null || view !is GlobalLoadingView) GlobalLoadingView(holder.context, holder.actionFun, holder.retryFun).apply {
            showStatus(type)
        } else view.apply { showStatus(type) }
    }
}
