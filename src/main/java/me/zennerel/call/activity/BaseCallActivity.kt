package me.zennerel.call.activity

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import me.zennerel.common.base.BaseActivity

/**
 * Base of the call screens (outgoing, incoming, random match). The presenters drive these hooks;
 * each screen overrides the ones its layout has views for.
 */
abstract class BaseCallActivity : BaseActivity() {

    /** Where the call was started from, for the profile opened from the call screen. */
    open var from: String? = null

    /** True while the call screen is in front; the presenters hide it to a floating window. */
    var isCallViewShown = false
        private set

    /**
     * The screens' overrides of these three hide the screen into the floating window when that is
     * allowed (the presenter's finishIfAllowed); no caller of them is known, and a call the other
     * side ends is finished by its service (endCall).
     */
    open fun refreshCallState() {}

    open fun onCloseRequested() {}

    open fun onCallClosed() {}

    open fun setCallingBg(url: String?) {}

    open fun setDefaultCallBg() {}

    open fun resetDragLayout() {}

    open fun setDragEnabled(isEnabled: Boolean) {}

    open fun onCallViewShown() {
        isCallViewShown = true
    }

    open fun onCallViewHidden() {
        isCallViewShown = false
    }

    /** Glide options for the call background. */
    fun defaultOptions(): RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
}
