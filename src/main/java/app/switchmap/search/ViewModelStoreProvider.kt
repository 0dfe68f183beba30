/*
 * Calls the owner producer on every invoke, so the store comes from whichever owner it returns at
 * that moment.
 */
package app.switchmap.search

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** 从 owner 提供者中取出 ViewModelStore */
class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }

}
