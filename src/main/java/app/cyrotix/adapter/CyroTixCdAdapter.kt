/*
 * Shows a user's CDs in a RecyclerView built on LoadMoreAdapter, choosing between a CD row and an
 * "add" row for each item. Most behaviour depends on cdType. In DEFAULT mode, item count and view
 * type come from the LoadMoreAdapter base. Every other mode counts exactly the items and picks the
 * view type from isAdd. Bound rows capture their adapter position in click lambdas and report
 * clicks through the constructor callbacks, so removeAt also notifies the rows after the removal
 * point to keep those positions current.
 */
package app.cyrotix.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cache.base.LoadMoreAdapter
import app.cache.ui.BaseViewHolder
import app.ui.util.getLengthDimen
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import me.zennerel.call.R
import me.zennerel.model.data.cyrotix.CyroTixCd
import me.zennerel.model.data.cyrotix.CyroTixCdType
import me.zennerel.model.data.cyrotix.CyroTixSource

class CyroTixCdAdapter(context: Context,
                        val cdType: CyroTixCdType,
                        val source: Int,
                        val onMoreClick: (CyroTixCd, CyroTixCdType, Int) -> Unit,
                        val onItemClick: (iduetId: Int, cdId: String, cdName: String) -> Unit,
                        val onAddClick: () -> Unit)
    : LoadMoreAdapter<CyroTixCd, BaseViewHolder>() {

    /**
     * Lazy init without synchronization, first built when a CD row binds. Rounds corners by
     * getLengthDimen(2), resizes to a getLengthDimen(44) square, and shows the default avatar
     * while loading, on error and for a null image.
     */
    private val avatarOptions: RequestOptions by lazy(LazyThreadSafetyMode.NONE) {
        RequestOptions.bitmapTransform(RoundedCorners(getLengthDimen(2)))
                .override(getLengthDimen(44), getLengthDimen(44))
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .fallback(R.drawable.ic_default_avatar)
    }

    init {
        setPageSize(10)
    }

    override fun getItemCount(): Int {
        // Only DEFAULT defers to the base count; other modes show exactly items.size rows, so 3
        // CDs give 3 rows.
        return when (cdType) {
            CyroTixCdType.DEFAULT -> {
                super.getItemCount()
            }
            else -> {
                items.size
            }
        }
    }

    /**
     * Type 1 is the add row and 0 a CD row; createItemViewHolder uses the same numbers.
     */
    override fun getViewType(position: Int): Int = if (items[position].isAdd) 1 else 0

    override fun getItemViewType(position: Int): Int {
        // Outside DEFAULT, getViewType decides, so an item with isAdd true always gets an
        // AddViewHolder.
        return when (cdType) {
            CyroTixCdType.DEFAULT -> {
                super.getItemViewType(position)
            }
            else -> {
                getViewType(position)
            }
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == 1) {
            AddViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.music_see_item_add, parent, false))
        } else {
            CdViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.music_see_item_cd, parent, false))
        }
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // Holders of any other type are not bound here.
        when (holder) {
            is AddViewHolder -> holder.bind()
            is CdViewHolder -> holder.bind(items[position], position)
        }
    }

    /**
     * Out-of-range positions are ignored. A visible of 1 hides the private marker on rebind; any
     * other value shows it.
     */
    fun setCdVisible(visible: Int, position: Int) {
        if (position < items.size) {
            items[position].visible = visible
            notifyItemChanged(position)
        }
    }

    fun removeAt(position: Int) {
        // Positions past the end are ignored.
        if (position > items.size - 1) {
            return
        }
        items.removeAt(position)
        notifyItemRemoved(position)
        // Rows after the removed one must rebind, because each CdViewHolder captured its old
        // position for onMoreClick. With 5 items, removing index 2 leaves 4 and rebinds 2 rows
        // starting at index 2.
        if (items.isNotEmpty()) {
            val count = items.size - position
            notifyItemRangeChanged(position, if (count < 0) 0 else count)
        }
    }

    /**
     * Replaces every item with the single given one; no notify call is made here.
     */
    fun showAddOnly(addHolder: CyroTixCd) {
        items.clear()
        items.add(addHolder)
    }

    inner class CdViewHolder(private val view: View) : BaseViewHolder(view) {

        fun bind(cd: CyroTixCd, position: Int) {
            Glide.with(itemView.context)
                    .load(cd.image)
                    .apply(avatarOptions)
                    .into(view.findViewById<ImageView>(R.id.iv_cd_image))
            // Non-DEFAULT modes read cdName and DEFAULT reads name; the row click below follows
            // the same rule.
            if (cdType != CyroTixCdType.DEFAULT) {
                view.findViewById<TextView>(R.id.tv_cd_name).text = cd.cdName
            } else {
                view.findViewById<TextView>(R.id.tv_cd_name).text = cd.name
            }
            if (cd.visible == 1) {
                view.findViewById<AppCompatImageView>(R.id.tv_cd_private).visibility = View.GONE
            } else {
                view.findViewById<AppCompatImageView>(R.id.tv_cd_private).visibility = View.VISIBLE
            }
            // RANK uses the total-count wording and every other mode the plain song count, both
            // formatted with songNum.
            if (cdType == CyroTixCdType.RANK) {
                view.findViewById<TextView>(R.id.tv_cd_song_count).text = itemView.context.getString(R.string.music_see_cd_list_total_song_count, cd.songNum)
            } else {
                view.findViewById<TextView>(R.id.tv_cd_song_count).text = itemView.context.getString(R.string.music_see_cd_song_count, cd.songNum)
            }
            // The position is the one at bind time; removeAt rebinds later rows so it stays
            // current.
            view.findViewById<ImageView>(R.id.iv_cd_menu).setOnClickListener {
                onMoreClick.invoke(cd, cdType, position)
            }
            view.findViewById<ConstraintLayout>(R.id.cl_cd).setOnClickListener {
                val cdName = if (cdType == CyroTixCdType.DEFAULT) cd.name else cd.cdName
                // A null cdId or name is passed on as an empty string.
                onItemClick.invoke(cd.iduetId, cd.cdId ?: "", cdName ?: "")
            }
        }
    }

    inner class AddViewHolder(private val view: View) : BaseViewHolder(view) {

        fun bind() {
            view.findViewById<TextView>(R.id.tv_add_label).text = view.context.getString(R.string.music_see_cd_add)
            // Compares the adapter-wide source, not the item's; any value other than MUSIC_163
            // gets the second icon.
            if (source == CyroTixSource.MUSIC_163.value) {
                view.findViewById<ImageView>(R.id.iv_add_source).setImageResource(R.drawable.music_see_homepage_source_wy)
            } else {
                view.findViewById<ImageView>(R.id.iv_add_source).setImageResource(R.drawable.music_see_homepage_source_qq)
            }
            view.findViewById<ConstraintLayout>(R.id.ll_add).setOnClickListener {
                onAddClick.invoke()
            }
        }
    }

}
