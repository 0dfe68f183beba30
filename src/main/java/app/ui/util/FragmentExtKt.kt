/*
 * Gives the host activity as a BaseActivity, or null if it is detached or of another type.
 */
package app.ui.util

import androidx.fragment.app.Fragment
import me.zennerel.common.base.BaseActivity

val Fragment.baseActivity: BaseActivity?
    get() {
        return activity as? BaseActivity
    }
