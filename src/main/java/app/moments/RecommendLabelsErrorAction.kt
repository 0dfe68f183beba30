/*
 * Passes error to onError on the current labelsState value, then writes that same object back so
 * labelsState is set again; a null state stays null.
 */
package app.moments

import kotlinx.coroutines.CoroutineScope

internal class RecommendLabelsErrorAction(val viewModel: MomentViewModel,
                                          val error: Exception) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val state = viewModel.labelsState.value.apply {
            this?.onError(error)
        }
        viewModel.labelsState.value = state
    }
}
