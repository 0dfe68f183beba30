/*
 * Paging adapter that sends each item to the delegate registered for its class. register stores a
 * PagingType in types and links the delegate back to this adapter. getItemViewType turns an item's
 * class into its index in types plus the linker's offset. That view type is used again to find the
 * delegate for creating, binding and lifecycle callbacks. Unless another diff callback is given,
 * items are compared with equals for both identity and content.
 */
package app.paging

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.paging.types.DefaultLinker
import app.paging.types.ItemViewDelegate
import app.paging.types.PagingType
import app.paging.types.PagingTypeContainer
import app.paging.types.PagingTypeList
import app.ui.util.LogUtil

/**
 * capacity only sizes the default PagingTypeList and is ignored when types is supplied.
 */
open class PagingAdapter(
    capacity: Int = 0,
    open var types: PagingTypeContainer = PagingTypeList(capacity),
    diffCallback: DiffUtil.ItemCallback<BaseItem>? = null
) :
    PagingDataAdapter<BaseItem, RecyclerView.ViewHolder>(diffCallback ?: object : DiffUtil.ItemCallback<BaseItem>() {
        @SuppressLint("DiffUtilEquals")
        override fun areItemsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean {
            return oldItem == newItem
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean {
            return oldItem == newItem
        }
    }) {

    // T's class is taken from the reified type argument, so register<Foo>(delegate) equals
    // register(Foo::class.java, delegate).
    inline fun <reified T : Any> register(delegate: ItemViewDelegate<T, *>) = register(T::class.java, delegate)

    /**
     * 通过槽注册Binder/Delegate
     * @param clazz Class 注册的类型,重复注册会覆盖原有内容并给出警告
     * @param delegate ItemViewDelegate<T,*> 用于分发的Delegate
     */
    fun <T : Any> register(clazz: Class<T>, delegate: ItemViewDelegate<T, *>) {
        // Overwriting only logs a warning; registration still goes ahead.
        warnIfOverwritten(clazz)
        registerType(PagingType(clazz, delegate, DefaultLinker()))
    }

    /**
     * 通过指定一个类型注册Binder/Delegate
     * @param type PagingType<T> 显示指定的分发
     */
    fun <T : Any> registerType(type: PagingType<T>) {
        types.addType(type)
        // The back reference lets the delegate reach this adapter.
        type.delegate._adapter = this
    }

    /**
     * 检查是否覆写了已有的注册内容,不应该覆写
     * @param clazz Class<*> 被检查的类型
     */
    private fun warnIfOverwritten(clazz: Class<*>) {
        if (types.containsClass(clazz)) {
            LogUtil.logWarning("The type " + clazz.simpleName + " you originally registered is now overwritten.")
        }
    }


    // The view type is the class index plus the linker's result, e.g. index 2 with a linker result
    // of 1 gives 3, and onCreateViewHolder then takes the delegate at entry 3 of types. An
    // unregistered class throws.
    protected fun resolveViewType(position: Int, item: Any): Int {
        val index = types.indexOf(item::class.java)
        if (index == -1) {
            throw RuntimeException("Have you registered the ${item::class.java.name} type and its delegate or binder?")
        }
        return index + types.getType<Any>(index).linker.index(position, item)
    }

    @Suppress("UNCHECKED_CAST")
    protected val RecyclerView.ViewHolder.delegate: ItemViewDelegate<Any, RecyclerView.ViewHolder>
        get() = (types.getType<Any>(getItemViewType(bindingAdapterPosition)).delegate
                as ItemViewDelegate<Any, RecyclerView.ViewHolder>)

    override fun getItemViewType(position: Int): Int {
        // A null item, such as paging returns for a placeholder that has not loaded, makes this
        // cast throw.
        val item = getItem(position) as Any
        return resolveViewType(position, item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders with no adapter position are skipped. Binding always passes an empty payload
        // list.
        if (holder.bindingAdapterPosition >= 0) {
            val delegate = holder.delegate
            val item = getItem(position) as Any
            delegate.bindWithPayloads(holder, item, emptyList())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is used directly as an index into types, which matches resolveViewType only
        // when the linker added 0.
        val delegate = types.getType<Any>(viewType).delegate
        return delegate.createViewHolder(parent.context, parent)
    }

    // Without a position, the delegate cannot be found, so the default answer from
    // RecyclerView.Adapter is returned.
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        if (holder.bindingAdapterPosition >= 0) {
            return holder.delegate.onFailedToRecycleView(holder)
        }
        return super.onFailedToRecycleView(holder)
    }

    // The attach, detach and recycle callbacks are forwarded to the delegate only while the holder
    // has a valid position.
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder.bindingAdapterPosition >= 0) {
            holder.delegate.onViewAttachedToWindow(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder.bindingAdapterPosition >= 0) {
            holder.delegate.onViewDetachedFromWindow(holder)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder.bindingAdapterPosition >= 0) {
            holder.delegate.onViewRecycled(holder)
        }
    }
}
