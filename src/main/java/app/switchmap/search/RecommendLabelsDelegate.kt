/*
 * Binds the header row that shows recommended labels. It builds a MomentLabelAdapter from the
 * item's recommends and forwards each tap to the subclass's onLabelClick, dropping the position.
 */
package app.switchmap.search

import app.base.BaseBindingItemBinder
import app.paging.BaseItem
import app.moments.binding.RecyclerViewBindingBase
import me.zennerel.model.data.moments.MomentLabel
import me.zennerel.model.data.moments.MomentsLabels
import me.zennerel.moments.R

/** 标签数据的头部 */
internal abstract class RecommendLabelsDelegate : BaseBindingItemBinder<RecommendLabelsDelegate.RecommendLabelsItem, RecyclerViewBindingBase>() {

    /**
     * The labels field is mutable, so the same item can be given new labels after it is created.
     */
    class RecommendLabelsItem(cacheMomentLabels: MomentsLabels) : BaseItem() {
        var cacheMomentLabels: MomentsLabels = cacheMomentLabels
    }

    override fun getLayoutId(): Int {
        return R.layout.moment_recommend_labels
    }

    override fun bindData(binding: RecyclerViewBindingBase, data: RecommendLabelsItem, position: Int) {
        // When recommends is null, nothing is bound and the recycler view keeps whatever adapter
        // it had before.
        data.cacheMomentLabels.recommends?.apply {
            val momentLabelAdapter = MomentLabelAdapter { momentLabel, _ ->
                onLabelClick(momentLabel)
            }
            momentLabelAdapter.appendItems(this)
            binding.recyclerView.adapter = momentLabelAdapter
        }
    }

    abstract fun onLabelClick(label: MomentLabel)
}
