/*
 * Internal twin of StoreProvider: wraps a ComponentActivity privately and, on each invoke, returns
 * that activity's ViewModelStore.
 */
package me.zennerel.lark.main.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

internal class ViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
