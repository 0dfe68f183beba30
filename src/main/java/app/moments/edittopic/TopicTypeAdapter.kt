/*
 * Lists topic types with a single selection. The row at selectedPosition is drawn bold with a
 * transparent background and shows its content view. Every other row is drawn plain on a coloured
 * background, with its content hidden. A tap first reports the type to onTypeClick and then makes
 * that row the selected one.
 */
package app.moments.edittopic

import android.graphics.Color
import android.graphics.Typeface
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.moments.binding.AbstractTypeContentBinding
import app.ui.util.clickJitter
import app.ui.util.setTextColorResource
import app.ui.util.setVisibleOrGone
import me.zennerel.model.data.moments.MomentTopicTypeBean
import me.zennerel.moments.R

abstract class TopicTypeAdapter(types: List<MomentTopicTypeBean.Topic>) :
    BaseBindingAdapter<MomentTopicTypeBean.Topic, AbstractTypeContentBinding>(types.toMutableList()) {

    override fun getLayoutId(): Int = R.layout.item_edit_moment_topic_online_type

    /**
     * Start of selected
     */
    private var selectedPosition: Int = -1

    fun setSelectedPosition(index: Int) {
        selectedPosition = index
        // A full refresh is used because both the old and the new selected rows change their
        // style.
        notifyDataSetChanged()
    }

    override fun bindItem(
        holder: BindingViewHolder<AbstractTypeContentBinding>,
        position: Int,
        itemData: MomentTopicTypeBean.Topic,
        binding: AbstractTypeContentBinding
    ) {
        binding.textView.text = itemData.name
        if (position == selectedPosition) {
            binding.textView.setBackgroundColor(Color.TRANSPARENT)
            binding.textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            binding.textView.setTextColorResource(R.color.zennerel_color_c6)
        } else {
            binding.textView.setBackgroundResource(R.color.zennerel_color_c12)
            binding.textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            binding.textView.setTextColorResource(R.color.zennerel_color_c7)
        }
        binding.contentView.setVisibleOrGone(position == selectedPosition)
        binding.root.clickJitter {
            onTypeClick(itemData)
            // position is taken at bind time. Every selection change rebinds all rows through
            // notifyDataSetChanged, so this position stays in step with the selection.
            setSelectedPosition(position)
        }
    }

    abstract fun onTypeClick(bean: MomentTopicTypeBean.Topic)
}
