/*
 * Shows a user's lordanor skills in a list and turns taps on them into service or presenter calls.
 * The userId and a hideRelationshipButton flag travel in the arguments bundle. onViewCreated reads
 * them, builds a LordanorPresenter and calls setupList, which attaches the adapter and asks the
 * presenter to load the homepage. The adapter's skill clicks open an order through
 * ServiceRegistry, and its order clicks endorse through the presenter. setCopyText, showSkills and
 * showSkillDialog are the methods that update the screen, and onDestroyView clears the presenter's
 * disposables.
 */
package app.label.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cache.base.DialogHostFragment
import app.avatar.adapter.LordanorSkillAdapter
import app.label.edit2.LordanorPresenter
import app.ui.util.getLengthDimen
import app.service.ServiceRegistry
import kotlinx.android.synthetic.main.user_fragment_lordanor_skill.*
import me.zennerel.model.data.lordanor.LordanorHomepage
import me.zennerel.user.R

/**
 * Lists a user's lordanor skills and routes skill clicks to the lordanor service.
 */
class LordanorSkillsFragment : DialogHostFragment() {

    companion object {
        /**
         * Writes the two keys that onViewCreated and the skill-click handler read back.
         */
        fun newInstance(userId: Int, hideRelationshipButton: Boolean): LordanorSkillsFragment {
            val fragment = LordanorSkillsFragment()
            fragment.arguments = Bundle().apply {
                putInt("userId", userId)
                putBoolean("hideRelationshipButton", hideRelationshipButton)
            }
            return fragment
        }
    }

    /**
     * Assigned only in onViewCreated, and only when arguments exist, so order clicks,
     * showSkillDialog and onDestroyView must not run before that.
     */
    lateinit private var mPresenter: LordanorPresenter

    private var hideRelationshipButton = false

    private val layoutId = R.layout.user_fragment_lordanor_skill

    private val skillsAdapter: LordanorSkillAdapter = object : LordanorSkillAdapter() {
        override fun onSkillClick(skill: LordanorHomepage.Skill) {
            arguments?.let { bundle ->
                val userId = bundle.getInt("userId", -1)
                context?.let {
                    // Skills whose skillId is null are ignored here and in onOrderClick.
                    skill.skillId?.let { skillId ->
                        ServiceRegistry.lordanorService?.openLordanorOrderByStatus(it, userId, skillId)
                    }
                }
            }
        }

        override fun onOrderClick(skill: LordanorHomepage.Skill) {
            skill.skillId?.let {
                mPresenter.endorseSkill(it)
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onDestroyView() {
        mPresenter.clearDisposables()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { bundle ->
            val userId = bundle.getInt("userId")
            // A missing flag counts as false, which adds the bottom padding in setupList.
            hideRelationshipButton = arguments?.getBoolean("hideRelationshipButton") ?: false
            mPresenter = LordanorPresenter(this, userId)
            setupList()
        }
    }

    fun setupList() {
        if (!hideRelationshipButton) {
            // The bottom padding is applied only while the relationship button is shown.
            nsv_content.setPadding(0, 0, 0, getLengthDimen(80))
        }
        rv_content.adapter = skillsAdapter
        mPresenter.loadHomepage()
    }

    /**
     * 复制
     */
    fun setCopyText(text: String?, integer: Int?) {
        // Only the text is used; integer does not affect the view.
        tv_copy.text = text
    }

    /**
     * 显示技能
     */
    fun showSkills(skills: MutableList<LordanorHomepage.Skill>, orderHidden: Boolean) {
        // Swaps the adapter's list reference rather than copying it, then redraws every row.
        skillsAdapter.mSkills = skills
        skillsAdapter.setOrderHidden(orderHidden)
        skillsAdapter.notifyDataSetChanged()
    }

    /**
     * 显示技能弹框
     */
    fun showSkillDialog(userId: Int, skillId: String) {
        context?.let {
            // Each disposable from the service goes to the presenter, so onDestroyView clears it.
            ServiceRegistry.lordanorService?.openLordanorOrderWithCallback(it, userId, skillId, 5) { d -> mPresenter.addDisposable(d) }
        }
    }
}
