/*
 * When invoked, returns the wrapped activity's ViewModelStore, read at call time, so ViewModels
 * built from it are scoped to that activity.
 */
package me.zennerel.lark.main.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

class StoreProvider(val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
