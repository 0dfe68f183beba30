/*
 * Runs a callback with each value passed to setValue, before LiveData stores and dispatches it.
 */
package app.im

import androidx.lifecycle.MutableLiveData

class CallbackLiveData<T>(
    private val block: (T) -> Unit
) : MutableLiveData<T>() {
  override fun setValue(value: T) {
    block(value)
    super.setValue(value)
  }
}
