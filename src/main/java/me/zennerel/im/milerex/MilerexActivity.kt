package me.zennerel.im.milerex

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.milerex.greet.MilerexGreetFragment
import app.milerex.heartbeat.MilerexHeartbeatFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import im.milerex.MilerexViewModel
import me.zennerel.common.base.BaseActivity
import me.zennerel.im.R
import milerex.mate.MilerexMateFragment

/**
 * The anonymous pool: matched conversations, greetings and heartbeats, one page each. The
 * "currentPage" extra picks the first page shown (0 matches, 1 greetings, 2 heartbeats).
 */
class MilerexActivity : BaseActivity() {
    companion object {
        const val sessionIdKey = "sessionId"
        const val HEARTBEAT_PAGE = 2
    }

    private val sharedViewModel by viewModels<MilerexViewModel>()
    private val mateFragment = MilerexMateFragment.newInstance()
    private val pages: List<Fragment> by lazy {
        listOf(mateFragment, MilerexGreetFragment.newInstance(), MilerexHeartbeatFragment.newInstance())
    }
    private val titles = intArrayOf(R.string.im_milerex_first_tab, R.string.im_milerex_second_tab, R.string.im_milerex_third_tab)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_milerex)
        val pager = findViewById<ViewPager2>(R.id.view_pager)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int) = pages[position]
        }
        TabLayoutMediator(findViewById<TabLayout>(R.id.tab_layout), pager) { tab, position ->
            tab.text = getString(titles[position])
        }.attach()
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Leaving the heartbeat page marks its inbox read: another page's selection alone is no leaving.
                if (position == HEARTBEAT_PAGE || sharedViewModel.loadingLiveData.value == true) {
                    sharedViewModel.loadingLiveData.value = position == HEARTBEAT_PAGE
                }
            }
        })
        pager.setCurrentItem(intent.getIntExtra("currentPage", 0).coerceIn(0, pages.size - 1), false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A conversation left from the chat screen comes back with its session id: the list is
        // reloaded so its last message and unread count show.
        if (data?.getStringExtra(sessionIdKey) != null) {
            supportFragmentManager.fragments.filterIsInstance<MilerexMateFragment>().firstOrNull { it.isAdded }?.refresh()
        }
    }
}
