/*
 * Shows live categories as selectable text labels in a list that starts empty and is replaced as a
 * whole by setCategories. Selection is held in each LiveCategory's isSelected flag and shown
 * through the label's selected state. Taps are passed to CategoryPresenter, which decides what
 * gets selected.
 */
package live.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.cache.base.BaseListAdapter
import app.cache.ui.BaseViewHolder
import app.live.presenter.CategoryPresenter
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveCategory

class CategoryAdapter(context: Context?, val style: Int,
                      val presenter: CategoryPresenter ) : BaseListAdapter<LiveCategory, CategoryAdapter.CategoryViewHolder>(ArrayList(), context) {

    /**
     * A style of 0 picks the blue background and any other value picks orange. The background is
     * set once per holder and is not changed on rebind.
     */
    class CategoryViewHolder(itemView: View, style: Int) : BaseViewHolder(itemView) {

        val label = itemView as TextView

        init {
            if (style == 0) {
                label.setBackgroundResource(R.drawable.live_category_blue_bg)
            } else {
                label.setBackgroundResource(R.drawable.live_category_orange_bg)
            }
        }
    }

    fun setCategories(categories: MutableList<LiveCategory>?) {
        // A null list leaves the current items and views untouched.
        categories ?: return
        data.clear()
        data.addAll(categories)
        notifyDataSetChanged()
    }

    /**
     * Only clears the model flags and sends no notify, so visible labels keep their selected look
     * until they are rebound.
     */
    fun clearSelection() {
        data.forEach {
            it.isSelected = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(inflater.inflate(R.layout.live_item_category, parent, false), style)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = data[position]
        holder.label.text = category.name
        holder.label.isSelected = category.isSelected
        // The listener is replaced on every bind and captures the category bound at that time, so
        // a recycled holder never selects a stale item.
        holder.label.setOnClickListener {
            presenter.selectCategory(category)
        }
    }
}
