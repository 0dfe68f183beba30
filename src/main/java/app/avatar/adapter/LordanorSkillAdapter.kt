/*
 * Renders skill entries as rows showing an optional image, the name, an optional rank badge,
 * history count, rating and price, and sends row taps and order-button taps to the subclass
 * callbacks. The skill list and the hidden-order flag live on the adapter, and each bind reads
 * both as they are at that moment. The subclass supplies onSkillClick and onOrderClick.
 */
package app.avatar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.cache.ui.BaseViewHolder
import app.ui.util.clickJitter
import app.ui.util.doubleOrDefault
import app.ui.util.intOrDefault
import app.ui.util.loadCircle
import me.zennerel.core.weight.LordanorSkillRankView
import me.zennerel.model.data.lordanor.LordanorHomepage
import me.zennerel.user.R

abstract class LordanorSkillAdapter(var mSkills: List<LordanorHomepage.Skill> = emptyList(),
                                    private var orderHidden: Boolean = false) : RecyclerView.Adapter<LordanorSkillAdapter.SkillViewHolder>() {

    /**
     * Only stores the flag. Rows already on screen keep their current order-button visibility
     * until they are bound again.
     */
    fun setOrderHidden(orderHidden: Boolean) {
        this.orderHidden = orderHidden
    }

    override fun getItemCount(): Int = mSkills.size

    override fun onBindViewHolder(holder: SkillViewHolder, position: Int) {
        // The flag is read at bind time, so each row reflects the most recent value set before
        // that row was bound.
        holder.bind(mSkills[position], orderHidden)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkillViewHolder {
        return SkillViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.user_item_lordanor_skill, parent, false))
    }

    /**
     * Declared inner so its click handlers can call the adapter's abstract callbacks.
     */
    inner class SkillViewHolder(itemView: View) : BaseViewHolder(itemView) {

        fun bind(skill: LordanorHomepage.Skill, orderHidden: Boolean) {
            skill.image?.let { itemView.findViewById<AppCompatImageView>(R.id.iv_skill).loadCircle(it) }
            itemView.findViewById<TextView>(R.id.tv_game_name).text = skill.name
            // The rank badge is hidden for a null, empty or whitespace-only rank. Both branches
            // set visibility because recycled holders may arrive in either state.
            if (skill.rank.isNullOrBlank()) {
                itemView.findViewById<LordanorSkillRankView>(R.id.tv_rank).visibility = View.GONE
            } else {
                // A shown badge gets both the rank text and rankId.
                itemView.findViewById<LordanorSkillRankView>(R.id.tv_rank).visibility = View.VISIBLE
                itemView.findViewById<LordanorSkillRankView>(R.id.tv_rank).text = skill.rank
                itemView.findViewById<LordanorSkillRankView>(R.id.tv_rank).setRankId(skill.rankId)
            }
            // Count and rating go through intOrDefault and doubleOrDefault and are then turned
            // into text before being inserted into the format strings.
            itemView.findViewById<TextView>(R.id.tv_history_count).text = itemView.context.resources.getString(R.string.user_lordanor_history_count, skill.count.intOrDefault().toString())
            itemView.findViewById<TextView>(R.id.tv_history_rating).text = itemView.context.resources.getString(R.string.user_lordanor_history_rating, skill.rating.doubleOrDefault().toString())
            // The unit price is read with a safe call on charge, so a missing charge still reaches
            // intOrDefault. chargeMode is passed as it is and may be null.
            itemView.findViewById<TextView>(R.id.tv_price).text = itemView.context.resources.getString(R.string.user_lordanor_price, skill.charge?.unitPrice.intOrDefault().toString(), skill.charge?.chargeMode)
            itemView.findViewById<TextView>(R.id.tv_order).visibility = if (orderHidden) View.GONE else View.VISIBLE
            // Listeners are reattached on every bind so they capture the skill this holder
            // currently shows.
            itemView.clickJitter {
                onSkillClick(skill)
            }
            itemView.findViewById<TextView>(R.id.tv_order).clickJitter {
                onOrderClick(skill)
            }
        }
    }

    /**
     * Invoked for a tap anywhere on the row.
     */
    abstract fun onSkillClick(skill: LordanorHomepage.Skill)
    /**
     * Invoked for a tap on the order button, which is gone when orderHidden was true at bind.
     */
    abstract fun onOrderClick(skill: LordanorHomepage.Skill)
}
