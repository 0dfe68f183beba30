/*
 * PagerAdapter for a ViewPager whose pages are ready-made views, with optional titles.
 * instantiateItem adds the view for a position to the pager and returns it as the page key.
 * isViewFromObject then matches pages by identity, and destroyItem removes the view again.
 */
package app.album.ui

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class ViewPagerAdapter(private var viewContainer: List<View>, private var titleContainer: List<String> = ArrayList()) : PagerAdapter() {
    override fun getCount(): Int {
        return viewContainer.size
    }

    fun setViewContainer(views: List<View>) {
        this.viewContainer = views
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * The view is first removed from any earlier parent, because a view can belong to only one
     * ViewGroup.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        (viewContainer[position].parent as? ViewGroup)?.removeView(viewContainer[position])
        (container).addView(viewContainer[position])
        return viewContainer[position]
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container).removeView(viewContainer[position])
    }

    override fun getPageTitle(position: Int): CharSequence {
        // A position with no title gives "". For example, with 2 titles, position 2 returns "".
        return if (titleContainer.isNotEmpty() && titleContainer.lastIndex >= position) titleContainer[position] else ""
    }
}
