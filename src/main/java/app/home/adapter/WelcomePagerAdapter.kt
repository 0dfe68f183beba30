/*
 * Serves four fixed welcome images to a ViewPager. Each page is a FrameLayout built once per
 * position and cached in pageViews. destroyItem only detaches a page from the container and keeps
 * it cached, so revisiting a position reuses the same view.
 */
package app.home.adapter

import android.content.Context
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import me.zennerel.twoapp.R

class WelcomePagerAdapter(private val context: Context) : PagerAdapter() {

    private val pageIds: IntArray = intArrayOf(
            R.drawable.welcome_page_1,
            R.drawable.welcome_page_2,
            R.drawable.welcome_page_3,
            R.drawable.welcome_page_4)

    private var pageViews: SparseArray<FrameLayout> = SparseArray()

    override fun getCount(): Int {
        return pageIds.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The page object returned by instantiateItem is the FrameLayout itself, so identity
        // comparison is enough.
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // When the cache is empty it is replaced with a fresh SparseArray and the page is built.
        var result = if (pageViews.size() > 0) {
            pageViews.get(position, null)
        } else {
            pageViews = SparseArray()
            null
        }

        if (result == null) {
            result = FrameLayout(context)
            // -1 is MATCH_PARENT, so both the frame and the image fill the pager.
            result.layoutParams = ViewGroup.LayoutParams(-1, -1)

            val imageView = ImageView(context)
            val params = FrameLayout.LayoutParams(-1, -1)
            params.gravity = Gravity.CENTER_HORIZONTAL
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setImageResource(pageIds[position])
            imageView.layoutParams = params
            result.addView(imageView)
            pageViews.put(position, result)

        }

        container.addView(result)
        return result
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The cached view is removed from the container but kept in pageViews for later reuse.
        val view = if (pageViews.size() > 0) {
            pageViews.get(position, null)
        } else {
            null
        }
        if (view != null) {
            container.removeView(view)
        }
    }

}
