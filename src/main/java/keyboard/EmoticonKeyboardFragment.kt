/*
 * Fragment that hosts the emoticon page (an EmoticonFragment made together with it) and lets its
 * owner show, hide and resize it through the root LinearLayout of its layout. create copies a
 * Builder's provider and listener onto that page before the fragment is attached. Once the view
 * exists, onViewCreated finds the root and places the page in the inner container through the
 * child fragment manager. Visibility and size calls all go through rootView, so before
 * onViewCreated they do nothing and isKeyboardShowing reports false.
 */
package keyboard

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.callstate.Core
import data.EmoticonSelectListener
import emoticons.ui.EmoticonFragment
import me.zennerel.core.R
import provider.EmoticonProvider

class EmoticonKeyboardFragment : Fragment(),FragmentManager.OnBackStackChangedListener {

    /**
     * Null until onViewCreated finds the root view by id.
     */
    private var rootView:View? = null
    /**
     * Created with this fragment, so the provider and listener passed through create reach it
     * before it is attached anywhere.
     */
    private val presenter = EmoticonFragment.newInstance()
    /**
     * 把fragment fragment显示或替换在键盘上
     */
    private fun replaceChildFragment(fragment: Fragment) {
        // Uses the child fragment manager, so the page lives inside this fragment. The back stack
        // entry is named by this fragment's own tag, which may be null, and the commit runs
        // asynchronously.
        childFragmentManager.beginTransaction().apply {
            replace(R.id.keyboard_fragment_container, fragment)
            addToBackStack(tag)
            commit()
        }
    }

    /**
     * 设置键盘的高度
     */
    fun setKeyboardHeight(height: Int){
        // Does nothing before onViewCreated or before the view has layout params; the new size is
        // laid out at once, and the container, which wraps the keyboard, follows it.
        rootView?.layoutParams?.height = height
        // Width is forced to MATCH_PARENT on every call, whatever the layout file set.
        rootView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        rootView?.requestLayout()
    }
    /**
     * 隐藏键盘
     */
    @Synchronized
    fun hideKeyboard() {
        // The lock is on this fragment instance and only serializes callers. The view itself must
        // still be changed on the main thread.
        rootView?.visibility = View.GONE
    }

    fun isKeyboardShowing(): Boolean {
        // Returns false for INVISIBLE, for GONE, and while rootView is null.
        return rootView?.visibility == View.VISIBLE
    }

    /**
     * 显示键盘
     */
    @Synchronized
    fun showKeyboard() {
        rootView?.visibility = View.VISIBLE

    }

    companion object {
        /**
         * A null builder throws IllegalStateException with a localized message read through
         * Core.contextStr. Otherwise its provider and listener, null included, are passed to the
         * page unchanged.
         */
        fun create(builder: Builder?):EmoticonKeyboardFragment{
            if (builder == null){
                throw IllegalStateException(
                    Core.contextStr.getString(R.string.base_emoji_configuration_cannot_be_empty).toString()
                )
            }
            val fragment = EmoticonKeyboardFragment()
            fragment.setEmoticonProvider(builder.mEmoticonProvider)
            fragment.setEmoticonSelectListener(builder.mEmoticonSelectListener)
            return fragment
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered each time the view is created, and onBackStackChanged is empty.
        childFragmentManager.addOnBackStackChangedListener(this)
        return inflater.inflate(R.layout.emoticon_fragment_keyboard, container, false)
    }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The id must exist in emoticon_fragment_keyboard; if findViewById finds nothing, rootView
        // stays null and show, hide and height calls do nothing.
        rootView = requireView().findViewById<LinearLayout>(R.id.keybord_root_view)
        // Runs on every view creation, so a recreated view gets the same page instance again.
        replaceChildFragment(presenter)
    }

   override fun onBackStackChanged() {
    }
    /**
     * 提供者
     */
    fun setEmoticonProvider(provider: EmoticonProvider?) {
        // Passes straight to the page and is safe to call before attach, which is how create uses
        // it.
        presenter.setEmoticonProvider(provider)
    }
    /**
     * 选择器
     */
    fun setEmoticonSelectListener(listener: EmoticonSelectListener?) {
        presenter.setEmoticonSelectListener(listener)
    }
    class Builder{
      /**
       * Both fields start null and are set only by the with methods; each with method returns the
       * same Builder for chaining.
       */
      var mEmoticonProvider: EmoticonProvider? = null
      var mEmoticonSelectListener: EmoticonSelectListener? = null
        /**
         * 提供者
         */
        fun withEmoticonProvider(provider: EmoticonProvider?) = apply {
            mEmoticonProvider = provider
        }

        /**
         * 选择器
         */
        fun withSelectListener(listener: EmoticonSelectListener?) = apply {
            mEmoticonSelectListener = listener
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
