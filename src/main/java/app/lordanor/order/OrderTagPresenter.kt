/*
 * Backs a comment dialog for a finished order: it loads the rating tags for a skill, shows them,
 * and submits a comment with the ids of the tags the user checked. setOrderAndSkill must run
 * before loadTags or submitOrder, because both read lateinit ids. collectLabelIds fills labelNames
 * during submission, and the success handler passes those names back to the view.
 */
package app.lordanor.order

import app.cache.base.BasePresenter
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ToastErrorObserver
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.lordanor.LordanorOrderTags
import me.zennerel.model.exception.PwError
import org.json.JSONObject

class OrderTagPresenter(var fragment: CommentDialogFragment) : BasePresenter<CommentDialogFragment>(fragment) {

    /**
     * Unset until setOrderAndSkill runs; reading either one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var orderId: String
    lateinit var skillId: String
    var tags: LordanorOrderTags? = null
    /**
     * Names of the tags sent with the last submission, rebuilt by each collectLabelIds call.
     */
    var labelNames: ArrayList<String> = ArrayList()

    fun clearChecks() {
        // Nothing to clear before the tags have loaded.
        val localTags = tags ?: return
        localTags.good?.forEach { it.check = false }
        localTags.bad?.forEach { it.check = false }
    }

    fun loadTags() {
        ApiRepository.shared.fetchOrderTags(skillId).subscribe(object : ToastErrorObserver<LordanorOrderTags>(){
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
                weakView?.resetLoading()
            }

            override fun onNext(tags: LordanorOrderTags) {
                weakView?.hideLoading()
                this@OrderTagPresenter.tags = tags
                refreshView(true)
            }

            override fun onApiError(error: PwError) {
                weakView?.hideLoading()
            }
        })
    }

    fun setOrderAndSkill(orderId: String, skillId: String) {
        this.orderId = orderId
        this.skillId = skillId
    }

    fun submitOrder(content: String, starCount: Int, anonymous: Boolean) {
        ApiRepository.shared.submitOrderComment(orderId, skillId, content, starCount, anonymous,
                collectLabelIds(starCount)).subscribe(object : ToastErrorObserver<JSONObject>(){
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
                weakView?.resetLoading()
            }

            override fun onNext(json: JSONObject) {
                weakView?.hideLoading()
                weakView?.showSubmittedComment(content, starCount, anonymous, labelNames)
            }

            override fun onApiError(error: PwError) {
                weakView?.hideLoading()
                // This one error code is treated as done and invokes the view's success callback;
                // other errors only hide loading.
                if (40901 == error.code) {
                    weakView?.success?.invoke()
                }
            }
        })
    }

    fun refreshView(expanded: Boolean) {
        // Resets every check flag before showing, so each refresh starts with no tags selected.
        clearChecks()
        tags?.run { weakView?.showTags(this, expanded) }
    }

    // Joins the checked tag ids with commas: ratings above 3 use the good tags, the rest the bad ones
    fun collectLabelIds(tagType: Int) : String {
        val labelIds = StringBuilder()
        labelNames.clear()
        tags?.let {
            // e.g. checked good tags with labelIds 5 and 7 and a rating of 4 give "5,7"; with none
            // checked the result is empty.
            if (tagType > 3) {
                var list = it.good?.filter { good -> good.check == true }
                list?.forEachIndexed { index, tag ->
                    if (index == list.size - 1) {
                        labelIds.append(tag.labelId)
                    } else {
                        labelIds.append("${tag.labelId},")
                    }
                    // A missing name is stored as an empty string, so labelNames keeps one entry
                    // per id.
                    labelNames.add(tag.name ?: "")
                }
            } else {
                var list = it.bad?.filter { bad -> bad.check == true }
                list?.forEachIndexed { index, tag ->
                    if (index == list.size - 1) {
                        labelIds.append(tag.labelId)
                    } else {
                        labelIds.append("${tag.labelId},")
                    }
                    labelNames.add(tag.name ?: "")
                }
            }
        }
        return labelIds.toString()
    }
}
