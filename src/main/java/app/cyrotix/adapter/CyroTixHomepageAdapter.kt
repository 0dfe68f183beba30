/*
 * Lists music homepages in a RecyclerView, with an "add" row standing in when there are none.
 * setData, removeAt and resetToAddOnly each leave the list non-empty by inserting a placeholder
 * whose isAdd is true and whose source is MUSIC_163. getItemViewType maps that flag to the add
 * layout. Each normal row captures its position in the menu click lambda, so a removal makes later
 * rows rebind. Clicks go back through the three constructor callbacks.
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
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.getLengthDimen
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import me.zennerel.call.R
import me.zennerel.model.data.cyrotix.CyroTixHomepage
import me.zennerel.model.data.cyrotix.CyroTixSource

class CyroTixHomepageAdapter(val context: Context,
                              val onMoreClick: (homepage: CyroTixHomepage,
                                                position: Int) -> Unit,
                              val onItemClick: (homepage: CyroTixHomepage) -> Unit,
                              val onAddClick: () -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by this adapter; setData fills it as a copy of the caller's list.
     */
    private val homepages = mutableListOf<CyroTixHomepage>()

    /**
     * Lazy init without synchronization, first built when a homepage row binds. Rounds corners by
     * getLengthDimen(2), resizes to a getLengthDimen(44) square, and uses the default avatar while
     * loading, on error and for a null image.
     */
    private val avatarOptions: RequestOptions by lazy(LazyThreadSafetyMode.NONE) {
        RequestOptions.bitmapTransform(RoundedCorners(getLengthDimen(2)))
                .override(getLengthDimen(44), getLengthDimen(44))
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .fallback(R.drawable.ic_default_avatar)
    }

    override fun getItemCount(): Int = homepages.size

    /**
     * A value of 1 selects the add layout in onCreateViewHolder and 0 a homepage row.
     */
    override fun getItemViewType(position: Int): Int = if (homepages[position].isAdd) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            HomepageAddViewHolder(LayoutInflater.from(context).inflate(R.layout.music_see_item_add, parent, false))
        } else {
            HomepageViewHolder(LayoutInflater.from(context).inflate(R.layout.music_see_item_homepage, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HomepageAddViewHolder -> holder.bind(homepages[position], position)
            is HomepageViewHolder -> holder.bind(homepages[position], position)
        }
    }

    fun setData(homepages: List<CyroTixHomepage>) {
        // Clearing first means each call replaces the rows rather than appending. Empty input ends
        // with one add placeholder, so setData(emptyList()) gives a count of 1.
        this.homepages.clear()
        if (homepages.isNotEmpty()) {
            this.homepages.addAll(homepages)
        }
        ensureAddItem()
        notifyDataSetChanged()
    }

    fun setHomepageVisible(visible: Int, position: Int) {
        // Out-of-range positions are ignored; the rebind then applies the new visible value.
        if (position < homepages.size) {
            homepages[position].visible = visible
            notifyItemChanged(position)
        }
    }

    fun removeAt(position: Int) {
        // There is no bounds check here, so position must be a current index.
        homepages.removeAt(position)
        notifyItemRemoved(position)
        // Removing the last real row swaps in the add placeholder with a full refresh. Otherwise
        // later rows rebind so their captured positions shift down: with 3 rows, removing index 0
        // gives a count of 2, rebinding indices 0 and 1.
        if (homepages.isEmpty()) {
            resetToAddOnly()
        } else {
            val count = homepages.size - position
            notifyItemRangeChanged(position, if (count < 0) 0 else count)
        }
    }

    /**
     * Adds the placeholder only when the list is empty and sends no notification; setData notifies
     * afterwards.
     */
    private fun ensureAddItem() {
        if (homepages.isEmpty()) {
            homepages.add(CyroTixHomepage(source = CyroTixSource.MUSIC_163.value).apply {
                isAdd = true
            })
        }
    }

    /**
     * Always discards the current rows, real ones included, and refreshes the whole list.
     */
    fun resetToAddOnly() {
        homepages.clear()
        homepages.add(CyroTixHomepage(source = CyroTixSource.MUSIC_163.value).apply {
            isAdd = true
        })
        notifyDataSetChanged()
    }

    inner class HomepageViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(cyroTixHomepage: CyroTixHomepage, position: Int) {
            Glide.with(context)
                    .load(cyroTixHomepage.image)
                    .apply(avatarOptions)
                    .into(view.findViewById<ImageView>(R.id.iv_homepage_image))
            view.findViewById<TextView>(R.id.tv_homepage_name).text = cyroTixHomepage.name
            // A visible of 1 hides the private marker; any other value shows it.
            if (cyroTixHomepage.visible == 1) {
                view.findViewById<AppCompatImageView>(R.id.tv_homepage_private).visibility = View.GONE
            } else {
                view.findViewById<AppCompatImageView>(R.id.tv_homepage_private).visibility = View.VISIBLE
            }
            // The position is fixed at bind time; removeAt keeps it current by rebinding later
            // rows.
            view.findViewById<ImageView>(R.id.iv_homepage_menu).setOnClickListener {
                onMoreClick.invoke(cyroTixHomepage, position)
            }
            view.findViewById<ConstraintLayout>(R.id.ll_homepage).setOnClickListener {
                onItemClick.invoke(cyroTixHomepage)
            }
        }
    }

    inner class HomepageAddViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(cyroTixAdd: CyroTixHomepage, position: Int) {
            view.findViewById<TextView>(R.id.tv_add_label).text = context.getString(R.string.music_see_homepage_add)
            // Reads the item's own source, so the placeholder's MUSIC_163 source picks the first
            // icon.
            if (cyroTixAdd.source == CyroTixSource.MUSIC_163.value) {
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
