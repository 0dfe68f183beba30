package app.moments

import app.http.repository.coroutines.ApiRepository
import app.moments.attitude.AttitudeViewModel
import app.paging.BaseItem
import app.ui.util.stringOrDefault
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import me.zennerel.model.data.moments.Moment

/** Sets a moment's scope in the list before the request goes out. */
internal class ScopeSetter(private val scope: Int) : (Moment) -> Unit {
    override fun invoke(it: Moment) {
        it.scope = scope
    }
}

/** Sends a moment's new scope. */
internal class ChangeMomentPermission(private val moment: Moment, private val scope: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        ApiRepository.shared.changeMomentScopeSuspend(moment.momentId.stringOrDefault(), scope)
    }
}

/** Dislikes or reports a moment and hands the result to the view model. */
internal class MomentsDiss(private val viewModel: MomentViewModel, private val moment: Moment, private val type: Int,
                           private val checked: Boolean, private val content: String?, private val action: MomentType) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val result = ApiRepository.shared.dissMomentSuspend(moment.momentId.stringOrDefault(), type, checked, content.stringOrDefault())
        viewModel.momentUpdateState.value = AttitudeViewModel(result).apply { setChecked(checked) }
    }
}

/** Drops the item at position; counts the moments that stay in count. */
internal class DeleteMomentByPosition(private val count: Ref.IntRef, private val position: Int) : suspend (BaseItem) -> Boolean {
    private var index = -1

    override suspend fun invoke(item: BaseItem): Boolean {
        index++
        if (index == position) return false
        if (item is MomentItem) count.element++
        return true
    }
}

/** Drops the moment with this id. */
internal class DeleteMomentById(private val momentId: String) : suspend (BaseItem) -> Boolean {
    override suspend fun invoke(item: BaseItem): Boolean = (item as? MomentItem)?.moment?.momentId != momentId
}

/** Keeps only moments: headers and footers go once the list is empty. */
internal open class IsNotPlaceholder : suspend (BaseItem) -> Boolean {
    override suspend fun invoke(item: BaseItem): Boolean = item is MomentItem
}

/** Keeps placeholders too once count holds 2 or more moments. */
internal class IsNotPlaceholderByPosition(private val count: Ref.IntRef) : IsNotPlaceholder() {
    override suspend fun invoke(item: BaseItem): Boolean = count.element >= 2 || super.invoke(item)
}
