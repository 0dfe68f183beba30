/*
 * Shows a list of user achievements in a RecyclerView. onCreateViewHolder inflates one item layout
 * per row, and onBindViewHolder fills that row from the list entry at its position, setting the
 * name text and loading the entry's image address into the logo view.
 */
package app.label.edit2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.load
import app.ui.util.stringOrDefault
import me.zennerel.model.data.user.UserAchievement
import me.zennerel.user.R

/**
 * The list is held by reference and read on every bind, so a caller that edits it must notify the
 * adapter itself.
 */
class AchievementAdapter(private val context: Context, private val achievements: ArrayList<UserAchievement>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return achievements.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AchievementViewHolder) {
            holder.bindItem(achievements[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.user_item_achivement, parent, false)
        return AchievementViewHolder(view)
    }

    inner class AchievementViewHolder : RecyclerView.ViewHolder {
        constructor(view: View) : super(view)

        fun bindItem(item: UserAchievement) {
            // The name is wrapped in dashes, so a name "Gold" reads "-Gold-".
            itemView.findViewById<TextView>(R.id.name).text = String.format("-%s-", item.name)
            itemView.findViewById<ImageView>(R.id.iv_logo).load(item.url.stringOrDefault())
        }
    }
}
