/*
 * Shows the user's backpack as a two-page pager with tabs, built from string-resource titles,
 * where page 0 holds AvatarFrameFragment and page 1 EffectPriorityFragment.
 */
package me.zennerel.lark.main.backpack

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import app.binding4.ActivityMyBackpackBinding
import app.live.effectpriority.AvatarFrameFragment
import app.live.effectpriority.EffectPriorityFragment
import me.zennerel.common.base.BaseActivity
import me.zennerel.twoapp.R

/**
 * My backpack: the avatar frames and the entry effects the user owns, one tab each.
 */
class MyBackpackActivity : BaseActivity() {

    private lateinit var binding: ActivityMyBackpackBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.main_activity_my_backpack)
        setTitle(R.string.main_backpack_title)
        val titles = listOf(getString(R.string.main_backpack_avatar_frames), getString(R.string.main_backpack_entry_effects))
        // With this behavior only the page on screen is resumed, and off-screen pages stay
        // started.
        binding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = titles.size

            // The page order must match titles: any position other than 0 falls through to
            // EffectPriorityFragment.
            override fun getItem(position: Int): Fragment =
                if (position == 0) AvatarFrameFragment.newInstance() else EffectPriorityFragment.newInstance()

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        // The tabs are built from the adapter's page titles, so this must run after the adapter is
        // set.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }
}
