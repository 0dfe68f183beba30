/*
 * Wraps an activity as a no-argument function that returns the activity's current ViewModelStore
 * each time it is called.
 */
package me.zennerel.live.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProducerTwo(private val activity: ComponentActivity) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
