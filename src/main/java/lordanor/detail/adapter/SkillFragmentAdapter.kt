/*
 * Supplies one SkillDetailFragment per Skill, passes the same editable flag to every page, and
 * uses the skill's name as the page title. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
 * visible page reaches RESUMED.
 */
package lordanor.detail.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import me.zennerel.model.data.lordanor.Skill
import lordanor.skill.SkillDetailFragment

/**
 * 技能信息fragment适配器
 */
class SkillFragmentAdapter(fragmentManager: FragmentManager,
                           private val list: List<Skill>,
                           private val editable: Boolean) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments: ArrayList<Fragment> = ArrayList()

    /**
     * FragmentPagerAdapter calls this only when the manager holds no fragment for the position.
     * Each call therefore builds a new fragment and appends it to fragments.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = SkillDetailFragment.newInstance(list[position], editable)
        fragments.add(fragment)
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return list[position].name
    }

    override fun getCount(): Int {
        return list.size
    }
}
