/*
 * Wraps one activity as a no-argument function that returns that activity's default ViewModel
 * factory each time it is invoked.
 */
package me.zennerel.live.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultFactoryProducer
        (private val activity: ComponentActivity)
    : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
