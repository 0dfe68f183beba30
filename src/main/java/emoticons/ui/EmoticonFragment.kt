/*
 * Hosts the emoticon panel by inflating its layout, filling a ViewPager with a single grid page
 * and wiring the backspace button. The provider and selection listener are stored through setters
 * and handed over only when the pager adapter builds the page, so they must be set before that
 * happens to reach it. Backspace both notifies the listener and sends a delete key event to the
 * hosting activity.
 */
package emoticons.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.ui.util.clickJitter
import data.EmoticonSelectListener
import androidx.fragment.app.FragmentStatePagerAdapter
import kotlinx.android.synthetic.main.emoticon_fragment.*
import me.zennerel.core.R
import provider.EmoticonProvider

class EmoticonFragment : Fragment() {
    private var emoticonSelectListener:EmoticonSelectListener? = null
    private var emoticonProvider:EmoticonProvider? = null
    companion object {
        /**
         * Nothing goes into the arguments Bundle, so after the system recreates this fragment the
         * provider and listener are null until the setters run again.
         */
        fun newInstance():EmoticonFragment{
            return EmoticonFragment()
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
    }
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
            return inflater.inflate(R.layout.emoticon_fragment,container,false)
    }

    @SuppressLint("WrongConstant", "RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vpView = emoji_category_view_pager//vp的适配器
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        vpView.adapter = EmoticonPagerAdapter(childFragmentManager)
        val tabs = arrayOf<View>(emojis_tab_1_people)
        emoji_category_view_pager.addOnPageChangeListener(NoOpPageListener())
        emojis_backspace.clickJitter{
            emoticonSelectListener?.onBackspace()
            // Action 0 is ACTION_DOWN, and the flags mark the event as coming from a soft keyboard
            // and keep touch mode.
            var event = KeyEvent(0,0,0,KeyEvent.KEYCODE_DEL,0,0,0,0,KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE)
            // When the fragment is not attached, activity is null and no key event is sent.
            activity?.dispatchKeyEvent(event)
        }
    }

    fun setEmoticonProvider(provider: EmoticonProvider?) {
        emoticonProvider = provider
    }

    fun setEmoticonSelectListener(listener: EmoticonSelectListener?) {
        emoticonSelectListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class EmoticonPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // The listener and provider are read when the page is created, so later setter calls
            // do not reach a page that already exists.
            return EmoticonGridFragment.newInstance(position,emoticonSelectListener,emoticonProvider)
        }

        override fun getCount(): Int {
            // With a count of one, getItem is only asked for position 0.
            return 1//只有一页表情
        }

    }
    /**
     * Every callback is empty, so page changes trigger nothing.
     */
    class NoOpPageListener :ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(pos: Int) {

        }

        override fun onPageScrolled(pos: Int, pAD: Float, posAD: Int) {

        }

        override fun onPageSelected(pos: Int) {

        }

    }

}
