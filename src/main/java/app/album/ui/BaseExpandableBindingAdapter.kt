/*
 * Base class for ExpandableListView adapters in which group and child rows are data-binding
 * layouts. Subclasses supply the two layout ids and fill each binding in bindGroup or bindChild.
 * They still have to supply the group and child counts and items that BaseExpandableListAdapter
 * asks for.
 */
package app.album.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseExpandableBindingAdapter<G : ViewDataBinding, C : ViewDataBinding> : BaseExpandableListAdapter() {

    /**
     * convertView is not reused: a new binding is inflated for every child row.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val binding: C = DataBindingUtil.inflate(LayoutInflater.from(parent?.context), getChildLayoutId(), parent, false)
        bindChild(isLastChild, groupPosition, childPosition, binding)
        return binding.root
    }

    /**
     * The group path also inflates a new binding on each call and then flushes it with
     * executePendingBindings before returning the root.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val binding: G = DataBindingUtil.inflate(LayoutInflater.from(parent?.context), getGroupLayoutId(), parent, false)
        bindGroup(isExpanded, groupPosition, binding)
        binding.executePendingBindings()
        return binding.root
    }

    abstract fun getGroupLayoutId(): Int

    abstract fun getChildLayoutId(): Int

    abstract fun bindGroup(isExpanded: Boolean, groupPosition: Int, binding: G)

    abstract fun bindChild(isLastChild: Boolean, groupPosition: Int, childPosition: Int, binding: C)

    /**
     * Ids are the raw positions, so child ids repeat across groups.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Reports false, so the list does not treat these position-based ids as stable.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

}
