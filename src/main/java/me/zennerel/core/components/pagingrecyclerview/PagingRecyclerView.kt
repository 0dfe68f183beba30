/*
 * A FrameLayout around a swipe-refresh layout and a RecyclerView that loads list data page by
 * page. Callers use bindRequest to wire the data LiveData, refresh and load-more callbacks, then
 * bindStatus to map each LoadState to a placeholder and a list footer. Two flags tie these
 * together. The scroll listener sets loadingMore and the data observer clears it.
 * scrollLoadEnabled is copied from LoadState.noMore and gates the scroll trigger. bindRequest
 * makes the first onLoadMore call itself, before the scroll listener is attached.
 */
package me.zennerel.core.components.pagingrecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ui.util.logInfo
import app.paging.BaseItem
import app.paging.footer.DataListAdapter
import app.paging.footer.FooterData
import app.paging.footer.FooterViewDelegate
import app.paging.footer.LoadState
import app.placeholder.EmptyStateType
import app.placeholder.ErrorStateType
import app.placeholder.PlaceholderController
import app.placeholder.PlaceholderHelper
import app.callstate.binding.LayoutPagingRecyclerviewBinding as PagingRecyclerViewBinding
import core.error.SdkException
import com.google.gson.JsonParseException
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.TimeoutCancellationException
import me.zennerel.core.R
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.UnknownHostException
import java.text.ParseException

class PagingRecyclerView @JvmOverloads constructor(context: Context, attr: AttributeSet?, defStyle: Int = -1) :
	FrameLayout(context, attr, defStyle) {
	/**
	 * Initialized before the init block, so the layoutManager setter called there can already
	 * reach binding.rv.
	 */
	private val binding: PagingRecyclerViewBinding = DataBindingUtil.inflate(
		LayoutInflater.from(context),
		R.layout.layout_paging_recyclerview,
		this,
		true
	)

	/**
	 * The setter pushes the manager to the RecyclerView; the init block installs a
	 * LinearLayoutManager, so the list is linear unless replaced.
	 */
	var layoutManager: RecyclerView.LayoutManager? = null
		set(value) {
			binding.rv.layoutManager = value
			field = value
		}

	/**
	 * Holds LoadState.noMore from bindStatus; while false, the scroll listener returns without
	 * loading.
	 */
	private var scrollLoadEnabled = true
	/**
	 * Stops repeated onLoadMore calls from successive scroll events until the data observer
	 * receives the next list.
	 */
	private var loadingMore = false
	var autoRequestMore = true
	private var paging = true
	/**
	 * Example: with 30 items and last visible position 22, 30 − 22 = 8 < 10, so the next page is
	 * requested.
	 */
	var maxResidueNum = 10 //当可视条目数，剩余条目少于该数量时就请求接口
		set(value) {
			field = value
		}

	/**
	 * The default adapter is only attached to the RecyclerView by bindRequest or by assigning this
	 * property.
	 */
	var adapter: DataListAdapter = DataListAdapter()
		set(value) {
			binding.rv.adapter = value
			field = value
		}
	var loading: PlaceholderController? = null

	init {
		layoutManager = LinearLayoutManager(context)
		val typedArray = context.obtainStyledAttributes(attr, R.styleable.PagingRecyclerView)
		// Pull-to-refresh stays enabled unless isRefreshEnable is set to false in XML.
		binding.srl.isEnabled = typedArray.getBoolean(R.styleable.PagingRecyclerView_isRefreshEnable, true)
		typedArray.recycle()
	}

	/**
	 * 设置刷新状态
	 */
	fun setRefreshing(refreshing: Boolean) {
		binding.srl.isRefreshing = refreshing
	}

	/**
	 * 绑定列表数据请求
	 * @param onRefresh 下拉刷新时的回调，回调前会清空列表数据
	 * @param paging 是否分页
	 */
	fun bindRequest(lifecycle: LifecycleOwner,
	                requestDataList: MutableLiveData<List<BaseItem>>,
	                onLoadMore: () -> Unit,
	                onRefresh: (() -> Unit)? = null,
	                paging: Boolean = true) {
		//分页时列表底部添加 footer
		this.paging = paging
		// The footer delegate is registered only in paging mode, matching the footer updates done
		// in bindStatus.
		if (paging) {
			adapter.register(FooterData::class.java, FooterViewDelegate())
		}
		binding.rv.adapter = adapter
		binding.srl.setOnRefreshListener {
			// Clearing before the callback makes the next emitted list replace the old content
			// rather than append to it.
			adapter.clearData()
			onRefresh?.invoke()
		}
		requestDataList.observe(lifecycle, Observer {
			// Each emission is appended, and the busy flag is released so that a later scroll can
			// request another page.
			adapter.addData(it)
			loadingMore = false
		})
		onLoadMore() //初始化请求数据
		binding.rv.addOnScrollListener(createScrollListener(onLoadMore))
	}
	
	/**
	 *与 bindRequest 配套使用，用于处理列表的空数据、错误状态及错误状态的刷新
	 */
	fun bindStatus(lifecycle: LifecycleOwner,
	               pagingStatus: LiveData<LoadState>,
	               emptyStatus: Int = EmptyStateType.DEFAULT.type,
	               errorStatus: Int = ErrorStateType.DEFAULT.type,
	               emptyAction: (() -> Unit)? = null,
	               errorAction: (() -> Unit)? = null
	) {
		// The LiveData must already hold a LoadState, otherwise this throws; create it with an
		// initial value.
		pagingStatus.value?.run {
			//必须有默认值
		} ?: throw Exception("pagingStatus must have default value")
		// If the builder chain returns null, loading stays null and every placeholder call below
		// is skipped.
		loading = PlaceholderHelper.wrapView(this).withRetryFun(errorAction)?.withActionFun(emptyAction)
		pagingStatus.observe(lifecycle, Observer {
			this.scrollLoadEnabled = it.noMore
			// Every non-null throwable ends in showError(errorStatus); failed without a throwable
			// shows the empty state, otherwise the content is shown.
			if (it.throwable != null) {
				if (it.throwable is UnknownHostException ||
					it.throwable is HttpException ||
					it.throwable is IOException ||
					it.throwable is JsonParseException ||
					it.throwable is JSONException ||
					it.throwable is ParseException ||
					it.throwable is TimeoutCancellationException ||
					it.throwable is SdkException
				) {
					loading?.showError(errorStatus)
				} else {
					loading?.showError(errorStatus)
				}
			} else {
				if (it.failed) {
					loading?.showEmpty(emptyStatus)
				} else {
					loading?.showState()
				}
			}
			//分页时，更新列表底部的 footer
			if (paging && !it.loading) {
				//在视图中检查，若有了，就删除原来的
				adapter.items.find { it is FooterData }?.run {
					adapter.removeItem((adapter.items as ArrayList<Any>).indexOf(this))
				}
				// No footer is added after a failed load; otherwise its hasMore copies noMore.
				if (!it.failed) {
					adapter.addData(listOf(FooterData().apply {
						hasMore = it.noMore
					}))
				}
			}
		})
	}

	private fun createScrollListener(onLoadMore: () -> Unit): RecyclerView.OnScrollListener {
		return object : RecyclerView.OnScrollListener() {
			/**
			 * Runs on scroll-state changes only, not on every scrolled pixel.
			 */
			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				if (!scrollLoadEnabled) {
					return
				}
				val layoutManager = recyclerView.layoutManager ?: return
				if (layoutManager is LinearLayoutManager) {
					val last = layoutManager.findLastVisibleItemPosition()
					logInfo("last->$last")
					if (adapter.items.size - last < maxResidueNum && !loadingMore && scrollLoadEnabled) {
						loadingMore = true
						onLoadMore()
					}
				} else if (layoutManager is StaggeredGridLayoutManager) {
					// Each span reports its own last visible position, and the largest is used;
					// for example, spans at 18 and 20 give 20.
					val last = IntArray(layoutManager.spanCount)
					layoutManager.findLastVisibleItemPositions(last)
					if (adapter.items.size - last.maxOrNull()!! < maxResidueNum && !loadingMore && scrollLoadEnabled) {
						loadingMore = true
						onLoadMore()
					}
				}
			}
		}

	}
}
