/*
 * Wraps a RecyclerView, with optional swipe-to-refresh, into a paged list view that also shows
 * empty and error placeholders. Constructors inflate the layout through initAttributes.
 * initAlmightyView then builds the adapter, links the swipe spinner to the adapter's refresh load
 * state, and submits each PagingData emitted by the LiveData. initLoading wraps the view in a
 * placeholder controller driven by list-state and load-status LiveData. reload starts a refresh
 * and attaches a one-shot listener that scrolls to the top once that refresh stops loading.
 */
package me.zennerel.core.components.almightyview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.util.booleanOrDefault
import app.base.LoadStatus
import core.error.SdkException
import app.placeholder.EmptyStateType
import app.placeholder.ErrorStateType
import app.placeholder.PlaceholderController
import app.placeholder.PlaceholderHelper
import app.paging.ButtonLineDelegate
import app.paging.LoadStateDelegate as FooterAdapter
import app.paging.ListState
import app.paging.PagingAdapter
import app.paging.BaseItem as PagingItem
import com.google.gson.JsonParseException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import me.zennerel.core.R
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.UnknownHostException
import java.text.ParseException

open class AlmightyView : FrameLayout {

    lateinit var recyclerView: RecyclerView

    /**
     * Null until initAlmightyView runs, so reload and the listeners do nothing before then.
     */
    var adapter: PagingAdapter? = null
    var loading: PlaceholderController? = null
    /**
     * Stays null when the layout without swipe is inflated, which makes every refresh?. call a
     * no-op.
     */
    private var refresh: SwipeRefreshLayout? = null

    private var enableRefresh = true

    /**
     * Held in a field so the same function instance can be passed to both addLoadStateListener and
     * removeLoadStateListener; a fresh lambda at each call would never be removed.
     */
    private var stateHandler: (CombinedLoadStates) -> Unit = { handleLoadState(it) }

    constructor(context: Context) : super(context) {
        initAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes(attrs)
    }

    fun reload() {
        adapter?.refresh()
        // The listener removes itself in handleLoadState once refresh is no longer Loading, so
        // each reload scrolls to the top at most once.
        adapter?.addLoadStateListener(stateHandler)
    }

    fun scrollToTop() {
        recyclerView.layoutManager?.scrollToPosition(0)
    }

    fun stopRefreshing() {
        refresh?.isRefreshing = false
    }

    /**
     * Called from every constructor, so the recyclerView field is set before any other method uses
     * it; the attribute defaults to true, which selects the swipe layout.
     */
    fun initAttributes(attrs: AttributeSet?) {
        attrs.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlmightyView)
            enableRefresh =
                typedArray.getBoolean(R.styleable.AlmightyView_isSwipeRefreshEnable, true)
            typedArray.recycle()
        }
        val root =
            LayoutInflater.from(context).inflate(
                if (enableRefresh) R.layout.base_view_almighty else R.layout.base_view_almighty_without_swipe,
                this
            )
        recyclerView = root.findViewById(R.id.rv_content)
        if (enableRefresh) {
            refresh = root.findViewById(R.id.srl_content)
        }
    }

    /**
     * Init Almighty View
     */

    fun initAlmightyView(
        lifecycle: LifecycleOwner,
        pagingDataLiveData: LiveData<PagingData<PagingItem>>,
        diffCallback: DiffUtil.ItemCallback<PagingItem>? = null,
        viewBinder: (PagingAdapter?.() -> Unit)? = null
    ) {
        adapter = PagingAdapter(
            diffCallback = diffCallback
        )
        refresh?.let {
            it.setColorSchemeResources(
                R.color.schemeColor1,
                R.color.schemeColor2,
                R.color.schemeColor3,
                R.color.schemeColor4
            )
            it.setProgressBackgroundColorSchemeResource(R.color.schemeBackground)
            // A swipe first runs viewBinder on the current adapter, then reloads;
            // setOnRefreshListener replaces this behaviour.
            it.setOnRefreshListener {
                viewBinder?.invoke(adapter)
                reload()
            }
        }
        adapter?.register(ButtonLineDelegate.ButtonLineData::class.java, ButtonLineDelegate())
        val contentView = recyclerView.apply {
            // The view gets the adapter wrapped with a load-state footer, while the adapter field
            // keeps the unwrapped adapter for refresh and submitData.
            adapter = this@AlmightyView.adapter?.withLoadStateFooter(FooterAdapter())
        }
        (contentView.itemAnimator as? SimpleItemAnimator).let { it?.supportsChangeAnimations = false }
        lifecycle.lifecycleScope.launch {
            adapter?.loadStateFlow?.collectLatest {
                // The spinner shows only while refresh is Loading; collectLatest drops a pending
                // update when a newer state arrives.
                refresh?.isRefreshing = it.refresh is LoadState.Loading
            }
        }
        pagingDataLiveData.observe(lifecycle, Observer {
            // submitData is called inside a coroutine, so each emitted PagingData gets its own
            // launch in the owner's lifecycle scope.
            lifecycle.lifecycleScope.launch {
                adapter?.submitData(it)
            }
        })
    }

    /**
     * Init Loading
     */

    fun initLoading(
        pagingStatus: LiveData<ListState>,
        status: LiveData<LoadStatus>,
        lifecycle: LifecycleOwner,
        emptyStateType: Int = EmptyStateType.DEFAULT.type,
        errorStateType: Int = ErrorStateType.DEFAULT.type,
        retry: (() -> Unit)? = null,
        action: (() -> Unit)?
    ) {
        loading = PlaceholderHelper.wrapView(this)
            .withActionFun(action)
            ?.withRetryFun(retry)
        pagingStatus.observe(lifecycle, Observer {
            // An empty list shows the empty placeholder of emptyStateType; any other list state
            // calls only showState.
            if (it.empty.booleanOrDefault()) {
                loading?.showState()
                loading?.showEmpty(emptyStateType)
            } else {
                loading?.showState()
            }
        })
        status.observe(lifecycle, Observer {
            // Only the listed network, parsing, timeout and SDK exceptions show the error
            // placeholder; any other throwable, or none, leaves it unchanged.
            when (it.throwable) {
                is UnknownHostException, is HttpException, is IOException, is JsonParseException, is JSONException,
                is ParseException, is TimeoutCancellationException, is SdkException -> {
                    loading?.showError(errorStateType)
                }
            }
        })
    }

    private fun handleLoadState(state: CombinedLoadStates) {
        // When data refreshed success or failure.
        if (state.refresh !is LoadState.Loading) {
            // Scroll to top after refresh completed
            scrollToTop()
            adapter?.removeLoadStateListener(stateHandler)

        }
    }

    /**
     * Replaces the swipe listener set in initAlmightyView, so reload no longer runs on a swipe
     * unless block calls it; this must be called after initAlmightyView or it is overwritten
     * there.
     */
    open fun setOnRefreshListener(block: () -> Unit) {
        refresh?.let { it.setOnRefreshListener { block.invoke() } }
    }
}
