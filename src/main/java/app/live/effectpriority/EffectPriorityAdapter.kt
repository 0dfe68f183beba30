/*
 * Shows a list of effect types where a tap makes the tapped item the only chosen one. setEffects
 * replaces the list, the holder reads each row's views by id and draws the chosen flag, and a tap
 * rewrites the flags on the shared items before calling the block passed in.
 */
package app.live.effectpriority

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.cache.ui.BaseViewHolder
import app.ui.util.clickJitter
import me.zennerel.lark.R
import me.zennerel.model.data.main.EffectType

class EffectPriorityAdapter(
        val block: (item: EffectType, position: Int) -> Unit
) : RecyclerView.Adapter<EffectPriorityAdapter.EffectPriorityHolder>() {

    private val items = arrayListOf<EffectType>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: EffectPriorityHolder, position: Int) {
        holder.bind(items[position], position)
    }


    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): EffectPriorityHolder {
        val itemView = LayoutInflater.from(group.context)
                .inflate(me.zennerel.twoapp.R.layout.mine_effect_priority_item, group, false)
        return EffectPriorityHolder(itemView)
    }

    fun setEffects(list: List<EffectType>?) {
        // A null or empty list keeps the current items instead of clearing them.
        if (list.isNullOrEmpty()) return
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    inner class EffectPriorityHolder(itemView: View) : BaseViewHolder(itemView) {

        fun bind(effectType: EffectType, position: Int) {
            val ivSelected = itemView.findViewById<AppCompatImageView>(R.id.iv_selected)
            ivSelected.visibility = if (effectType.chose) View.VISIBLE else View.INVISIBLE
            val tvEffectName = itemView.findViewById<AppCompatTextView>(R.id.tv_effect_name)
            tvEffectName.text = effectType.name
            val tvEffectDesc = itemView.findViewById<AppCompatTextView>(R.id.tv_effect_desc)
            tvEffectDesc.text = effectType.desc

            itemView.clickJitter {
                // Tapping the chosen row does nothing; otherwise every flag is cleared first, so
                // the tapped item ends as the only one chosen, and the whole list redraws before
                // block runs.
                if (effectType.chose) return@clickJitter
                items.forEach { it.chose = false }
                effectType.chose = true
                notifyDataSetChanged()
                block.invoke(effectType, position)
            }
        }


    }
}
