/*
 * Pages through user photos, inflating item views on demand and recycling views that destroyItem
 * removes through a queue. Each view carries its holder in the tag, so a reused view skips the
 * lookups. Because getItemPosition returns POSITION_NONE, updateImages followed by
 * notifyDataSetChanged rebuilds every page. data is the constructor list itself, so updating it
 * also changes what instantiateItem reads from images.
 */
package app.avatar.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.ui.util.clickJitter
import app.ui.util.load
import app.ui.util.stringOrDefault
import me.zennerel.model.data.media.Image
import me.zennerel.user.R
import java.util.LinkedList
import java.util.Queue

class UserPhotoPagerAdapter(val context: Context,
                            val images: List<Image>,
                            val onPhotoClick: () -> Unit) : PagerAdapter() {
    /**
     * A cast, not a copy. clear and addAll only work if the list passed in supports mutation.
     */
    var data: MutableList<Image> = images as MutableList<Image>
    /**
     * Holds detached page views until the next instantiateItem takes one.
     */
    private val viewPool: Queue<View> = LinkedList()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView: View
        val holder: PhotoViewHolder
        // A pooled view already has its holder in its tag from when it was inflated.
        if (viewPool.size > 0) {
            itemView = viewPool.poll()
            holder = itemView.tag as PhotoViewHolder
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.user_item_user_photo, container, false)
            holder = PhotoViewHolder().apply {
                imageView = itemView.findViewById(R.id.iv_user_photo)
                tvAvatar = itemView.findViewById(R.id.tv_user_avatar)
            }
            itemView.tag = holder
        }
        if (holder.imageView != null) {
            // A null URL goes through stringOrDefault, and the placeholder shows while loading or
            // on failure.
            holder.imageView!!.load(images[position].imageUrl.stringOrDefault(), placeholder = R.drawable.ic_default_avatar)
        }
        if (holder.tvAvatar != null) {
            // The avatar label appears only on the first page. Both states are set because pooled
            // views may come from any page.
            holder.tvAvatar!!.visibility = if (position == 0) View.VISIBLE else View.GONE
        }
        container.addView(itemView)
        // The listener is reattached each time, since a pooled view may be reused at another
        // position.
        itemView.clickJitter {
            onPhotoClick()
        }
        return itemView
    }

    fun updateImages(images: List<Image>) {
        data.clear()
        data.addAll(images)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        val itemView = view as View
        container.removeView(itemView)
        // The removed view is queued for reuse instead of being discarded.
        viewPool.offer(itemView)
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view === o
    }

    override fun getItemPosition(`object`: Any): Int {
        // Tells the pager that no page keeps its position, so every page is destroyed and
        // recreated after notifyDataSetChanged.
        return POSITION_NONE
    }

    /**
     * Plain holder stored in each view's tag. Its fields stay null only if the layout lacks those
     * ids.
     */
    class PhotoViewHolder {
        var imageView: ImageView? = null
        var tvAvatar: TextView? = null
    }

}
