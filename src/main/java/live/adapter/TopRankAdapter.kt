/*
 * Shows rank cards. Each card holds a nested list of rank owners fed from rankModel.ranks. A tap
 * on the card, or the nested item's onTopClick, both send the card's model to the subclass's
 * bindRank. replaceRanks swaps the whole list and redraws.
 */
package live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.clickJitter
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveIndexRankModel

abstract class TopRankAdapter : RecyclerView.Adapter<TopRankAdapter.RankViewHolder>(){
    private var ranks = ArrayList<LiveIndexRankModel>()

    override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
        holder.bind(ranks[position])
    }

    override fun getItemCount(): Int {
        return ranks.size
    }

    /**
     * Copies into the adapter's own list after clearing it, so later changes to the argument do
     * not affect the cards shown.
     */
    fun replaceRanks(ranks: List<LiveIndexRankModel>) {
        this.ranks.clear()
        this.ranks.addAll(ranks)
        notifyDataSetChanged()
    }

    abstract fun bindRank(rankModel: LiveIndexRankModel)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.live_item_index_ranks, parent, false)
        return RankViewHolder(view)
    }

    inner class RankViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(rankModel: LiveIndexRankModel) {
            // A fresh nested adapter is made on every bind, so its onTopClick always refers to the
            // model the recycled card now shows.
            object: RankOwnerItem() {
                override fun onTopClick() {
                    bindRank(rankModel)
                }
            }.also {
                // The adapter is attached to the nested RecyclerView before replaceItems fills it.
                itemView.findViewById<RecyclerView>(R.id.rv_rank_owner).adapter = it
                it.replaceItems(rankModel.ranks)
            }

            // A type of 1 picks live_rank_outcom; every other value, 0 included, picks
            // live_rank_incom.
            itemView.findViewById<ImageView>(R.id.iv_bg).setImageResource(
                    if (rankModel.type == 1) R.drawable.live_rank_outcom else R.drawable.live_rank_incom)

            itemView.clickJitter {
                bindRank(rankModel)
            }
        }
    }
}
