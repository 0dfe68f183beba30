/*
 * A lighter form of the paging list view: it inflates the same layout, installs a
 * LinearLayoutManager, applies the isRefreshEnable attribute and exposes setRefreshing. It has no
 * request or status binding, so loading data, placeholders and footers are left to the caller
 * through adapter and loading.
 */
package me.zennerel.core.components.pagingrecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.paging.footer.DataListAdapter
import app.placeholder.PlaceholderController
import app.callstate.binding.LayoutPagingRecyclerviewBinding as PagingRecyclerViewBinding
import me.zennerel.core.R

class PagingReyclerView @JvmOverloads constructor(context: Context, attr: AttributeSet?, defStyle: Int = -1) :
	FrameLayout(context, attr, defStyle) {
	/**
	 * Assigned in init, before layoutManager is set, because that setter reads binding.rv.
	 */
	private val binding: PagingRecyclerViewBinding

	var layoutManager: RecyclerView.LayoutManager? = null
		set (value) {
			binding.rv.layoutManager = value
			field = value
		}
	var autoRequestMore = true
	var maxResidueNum = 10 //当可视条目数，剩余条目少于该数量时就请求接口

	/**
	 * The default adapter is not attached to the RecyclerView until this property is assigned.
	 */
	var adapter: DataListAdapter = DataListAdapter()
		set (value) {
			binding.rv.adapter = value
			field = value
		}

	var loading: PlaceholderController? = null

	init {
		binding = DataBindingUtil.inflate<PagingRecyclerViewBinding>(
			LayoutInflater.from(context),
			R.layout.layout_paging_recyclerview,
			this,
			true
		)
		layoutManager = LinearLayoutManager(context)
		val typedArray = context.obtainStyledAttributes(attr, R.styleable.PagingRecyclerView)
		// Refresh stays enabled unless the XML attribute turns it off.
		binding.srl.isEnabled = typedArray.getBoolean(R.styleable.PagingRecyclerView_isRefreshEnable, true)
		typedArray.recycle()

	}

	/**
	 * 设置刷新状态
	 */
	fun setRefreshing(refreshing: Boolean) {
		binding.srl.isRefreshing = refreshing
	}
}
