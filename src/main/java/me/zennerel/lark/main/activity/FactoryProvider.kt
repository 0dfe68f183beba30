/*
 * Invoking it returns the wrapped activity's default ViewModel factory, looked up at call time;
 * unlike the internal wrapper, it is public and exposes the activity.
 */
package me.zennerel.lark.main.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class FactoryProvider(val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
