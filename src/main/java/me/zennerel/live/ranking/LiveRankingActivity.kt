/*
 * Shows ranking pages in a swipeable pager linked to a tab strip. The back icon closes the screen,
 * and the page shown first comes from the launching intent.
 */
package me.zennerel.live.ranking

import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.core.ext.click
import me.zennerel.core.ext.orZero
import me.zennerel.core.ext.setStatusBarColor
import me.zennerel.live.R
import me.zennerel.live.adapter.RankingPagerAdapter
import me.zennerel.live.databinding.LiveActivityRankingBinding

class LiveRankingActivity : BaseBindingActivity<LiveActivityRankingBinding>() {
    override val layoutId: Int
        get() {
            return R.layout.live_activity_ranking
        }

    override fun init() {
        initView()
    }

    private fun initView() {
        setStatusBarColor(android.R.color.transparent)
        binding.ivBack.click {
            goBack()
        }
        // The pager keeps up to three pages on each side of the current one alive, so switching
        // between tabs does not rebuild those fragments.
        binding.vpRanking.offscreenPageLimit = 3
        binding.vpRanking.adapter = RankingPagerAdapter(supportFragmentManager)
        binding.tabRanking.setupWithViewPager(binding.vpRanking)
        // If the intent or its "targetPage" extra is missing, the first page (index 0) opens.
        binding.vpRanking.currentItem = intent?.getIntExtra("targetPage", 0).orZero()
    }
}
