/*
 * Shows a user's skill detail screen with a header, a tabbed pager of skill pages and bottom
 * actions. Clicks and lifecycle callbacks are forwarded to SkillDetailPresenter, and the public
 * methods below apply data to the views. onCreate sets the layout and click listeners before the
 * presenter reads the intent.
 */
package me.zennerel.lordanor.skill.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.feed.launch.DetailLauncher
import app.listener.PageChangeListener
import app.lordanor.skill.detail.SkillDetailPresenter
import app.service.ServiceRegistry
import app.ui.util.clickJitter
import app.ui.util.loadCircle
import app.ui.util.setCompoundDrawablesRes
import kotlinx.android.synthetic.main.playmate_activity_skill_detail.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.lordanor.LordanorSkill
import me.zennerel.model.data.lordanor.LordanorSkillDetail
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserGender
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.lordanor.R
import lordanor.detail.adapter.SkillFragmentAdapter
import lordanor.skill.SkillDetailFragment

class LordanorSkillDetailActivity : BaseActivity() {

    /**
     * Created on first access without synchronisation, so it is expected to be used only from the
     * main thread.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        SkillDetailPresenter(this)
    }

    /**
     * Starts the detail screen for the given tuid, tagged with fixed from and greeting-source
     * values.
     */
    fun reportEvent(tuid: Int) {
        DetailLauncher.fromActivity(this@LordanorSkillDetailActivity).apply {
            setTuid(tuid)
            setFrom("lordanor_skill")
            setGreetingSource("陪玩用户主页")
            launchActivity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lordanor_activity_skill_detail)
        initViews()
        viewModel.readIntent()
    }

    /**
     * refreshDetail is called before the base onDestroy runs.
     */
    override fun onDestroy() {
        viewModel.refreshDetail()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        viewModel.resetSession()

    }

    override fun onRestart() {
        viewModel.markRefreshTime()
        super.onRestart()
    }

    override fun onStop() {
        viewModel.checkAutoRefresh()
        super.onStop()
    }

    fun initViews() {
        setTitle(R.string.lordanor_skill_detail)
        iv_avatar.clickJitter {
            viewModel.openUserProfile()
        }
        tv_contact.clickJitter {
            viewModel.startChat()
        }
        ll_place_order.clickJitter {
            viewModel.showReportDialog()
        }
        // The like view passes 1000L to clickJitter, while the other views use its default.
        tv_like.clickJitter(1000L) {
            viewModel.share()
        }
    }

    fun refreshPages() {
        // Loops over the pager's attached child views and uses each index as the page position for
        // the fragment tag; fragments that are not found or are of another type are skipped.
        for (i in 0 until vp_skill.childCount) {
            val viewPagerTag = makeSwitcherTag(vp_skill.id, i)
            (supportFragmentManager.findFragmentByTag(viewPagerTag) as? SkillDetailFragment)?.stopAudio()
        }
    }

    /**
     * A null or negative category selects the first page, so -1 gives 0; any other value is used
     * directly as the page index.
     */
    fun setSkillSelect(skillCategory: Int?) {
        if (skillCategory == null || skillCategory <= -1) {
            vp_skill.currentItem = 0
        } else {
            vp_skill.currentItem = skillCategory
        }
    }

    fun setUpPagerSkill(lordanorSkillDetailAdapter: SkillFragmentAdapter) {
        // Keeps up to three pages on each side of the current one.
        vp_skill.offscreenPageLimit = 3
        vp_skill.addOnPageChangeListener(object : PageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Called on every scroll callback, which can fire many times in a single swipe.
                viewModel.resetSession()
            }

            override fun onPageSelected(position: Int) {
                viewModel.selectedIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        vp_skill.adapter = lordanorSkillDetailAdapter
        // The adapter is set first so the tabs are built from its pages.
        tb_skill.setupWithViewPager(vp_skill)
    }

    fun setUserInfo(lordanorSkillDetail: LordanorSkillDetail) {
        lordanorSkillDetail.user?.also {
            tv_user_name.text = it.name
            when (it.gender) {
                // Any gender value other than MALE, including unknown ones, gets the female icon.
                UserGender.MALE.value -> tv_user_name.setCompoundDrawablesRes(right = R.drawable.gender_male)
                else -> tv_user_name.setCompoundDrawablesRes(right = R.drawable.gender_female)
            }
            it.avatar?.also { avatarUrl ->
                iv_avatar.loadCircle(avatarUrl)
            }
            // The online badge and the bottom group are only ever made visible here, never hidden,
            // so they depend on the layout's initial visibility.
            if (it.isOnline) {
                tv_live_statue.visibility = View.VISIBLE
            }
        }
        tv_lordanor_name.text = lordanorSkillDetail.lordanorRoom?.name

        if (!lordanorSkillDetail.isSelf) {
            group_bottom.visibility = View.VISIBLE
        }
        // Hidden for any relation other than STRANGE.
        updateLikeVisibility(lordanorSkillDetail.relation != UserRelationship.STRANGE.value)
        if (lordanorSkillDetail.relation == UserRelationship.FRIEND.value) {
            tv_contact.text = getString(R.string.mine_buddy)
        }
    }


    fun updateLikeVisibility(hide: Boolean) {
        tv_like.visibility = if (hide) View.INVISIBLE else View.VISIBLE
    }

    fun openChat(user: PWUser, skills: LordanorSkill) {
        // Does nothing when imService is null.
        ServiceRegistry.imService?.openChatActivity(
            this@LordanorSkillDetailActivity,
            user,
            Intent.FLAG_ACTIVITY_CLEAR_TOP,
            challenge = skills
        )
    }
}
