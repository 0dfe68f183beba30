// Stands in for the Kotlin Android Extensions synthetic properties of layout emoticon_fragment: plain lookups by id.
package kotlinx.android.synthetic.main.emoticon_fragment

import me.zennerel.twoapp.R

val androidx.fragment.app.Fragment.emoji_category_view_pager: androidx.viewpager.widget.ViewPager get() = requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.emoji_category_view_pager)!!
val androidx.fragment.app.Fragment.emojis_backspace: android.view.View get() = requireView().findViewById<android.view.View>(R.id.emojis_backspace)!!
val androidx.fragment.app.Fragment.emojis_tab_1_people: android.view.View get() = requireView().findViewById<android.view.View>(R.id.emojis_tab_1_people)!!
