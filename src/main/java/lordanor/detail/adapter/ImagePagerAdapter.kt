/*
 * Pages through image URLs in a ViewPager, with one inflated view per page. A tap passes the full
 * list and the page index to block. The page view is also the key object, so destroyItem casts the
 * key back to the view and removes it.
 */
package lordanor.detail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.ui.util.clickJitter
import app.ui.util.load
import me.zennerel.lordanor.R

/**
 * 图片滑动适配器
 *
 */
class ImagePagerAdapter(private val context: Context,
                        private val images: List<String>,
                        val block: (images: List<String>, position: Int) -> Unit) : PagerAdapter() {

    override fun getCount(): Int {
        return images.size
    }

    /**
     * This check holds because instantiateItem returns the page view itself as the key.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view == o
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.lordanor_viewpager_item_skillinfo, null)
        view.findViewById<ImageView>(R.id.iv_skill_info).load(images[position], placeholder = R.drawable.ic_default_avatar)
        view.clickJitter { block(images, position) }
        // The page must be added to the container here, before the view is returned as its key.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

}
