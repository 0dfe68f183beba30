/*
 * Wraps a ComponentActivity as a no-argument function that returns its default ViewModel factory,
 * read at each call rather than captured once.
 */
package me.zennerel.lark.main.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

internal class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
