/*
 * Supplies a lambda that creates a new MutableLiveData on each call, seeded through withValue with
 * a default ListState.
 */
package app.moments

import androidx.lifecycle.MutableLiveData
import app.paging.ListState
import app.ui.util.withValue

class DefaultItemFactory {
    companion object {
        val instance: () -> MutableLiveData<ListState> = {
            MutableLiveData<ListState>().apply { withValue(ListState()) }
        }
    }
}
