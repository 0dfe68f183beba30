/*
 * Binds one row per team in a live team-management list. Each row shows the team's name, a member
 * count and a horizontal strip of linked users' avatars. When freeJoinAllowed is true, non-main
 * teams also get an open/close switch and a free-join toggle; otherwise the row shows either a
 * joined marker or a join/apply button. Every tap goes to one of four abstract callbacks that a
 * subclass implements, and the nested adapter forwards avatar taps the same way. A team with seq 0
 * is treated as the main team everywhere.
 */
package live.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.ui.util.clickJitter
import app.ui.util.lengthDimen
import app.ui.util.intOrDefault
import app.ui.util.load
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.visibleOrGone
import app.ui.util.stringOrDefault
import app.live.util.databinding.LiveItemTeamManagerLinkerBinding as ItemTeamLinkerBinding
import live.databinding.TeamBaseBinding
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveTeamList

abstract class TeamManagerItem(val freeJoinAllowed: Boolean = true) : BaseBindingAdapter<LiveTeamList.Team, TeamBaseBinding>() {

    override fun getLayoutId(): Int = R.layout.live_item_team_manager

    abstract fun onSwitchChanged(data: LiveTeamList.Team)

    abstract fun onFreeJoinToggle(data: LiveTeamList.Team)

    abstract fun onApplyJoinClick(data: LiveTeamList.Team)

    abstract fun onLinkUserClick(data: LiveTeamList.User)

    override fun bindItem(holder: BindingViewHolder<TeamBaseBinding>, position: Int, data: LiveTeamList.Team, binding: TeamBaseBinding) {
        // The main team (seq 0) hides the switch and free-join views and gets a fixed name; other
        // teams get a name built from seq. Later branches may change these visibilities again.
        val teamName = if (data.seq == 0) {
            binding.switchText.visibility = View.GONE
            binding.freeJoinText.visibility = View.GONE
            binding.teamSwitch.visibility = View.GONE
            holder.itemView.context.getString(R.string.live_team_manager_name_main)
        } else {
            binding.switchText.visibility = View.VISIBLE
            binding.freeJoinText.visibility = View.VISIBLE
            binding.teamSwitch.visibility = View.VISIBLE
            holder.itemView.context.getString(R.string.live_team_manager_name, data.seq)
        }
        binding.nameText.text = teamName

        //免费加入功能
        if (freeJoinAllowed) {
            binding.applyJoinText.visibleOrGone(false)
            binding.teamText.visibleOrGone(false)
            if (data.seq != 0) {
                binding.teamSwitch.visibleOrGone(true)
                binding.switchText.visibleOrGone(true)
            }
            // Removing the old listener first matters because this view is recycled: setting
            // isChecked would otherwise call a previous row's onSwitchChanged during binding.
            binding.teamSwitch.setOnCheckedChangeListener(null)
            binding.teamSwitch.isChecked = data.state == 1
            // The listener ignores the new checked value and passes only the team, so the subclass
            // decides what the toggle means.
            binding.teamSwitch.setOnCheckedChangeListener { _, _ ->
                onSwitchChanged(data)
            }

            //队伍开启：显示自由加入
            if (data.state == 1) {
                if (data.seq != 0) {
                    binding.freeJoinText.visibleOrGone(true)
                }
                // A selected icon means isFreedom is 1; the default icon is used for any other
                // value.
                binding.freeJoinText.setCompoundDrawablesRes(if (data.isFreedom == 1) R.drawable.live_team_free_join_select else R.drawable.live_team_free_join_default)
                binding.freeJoinText.clickJitter {
                    onFreeJoinToggle(data)
                    // Once onFreeJoinToggle returns, the icon is set opposite to isFreedom as read
                    // at that moment. For example, isFreedom 0 shows the selected icon straight
                    // away, without waiting for a rebind.
                    binding.freeJoinText.setCompoundDrawablesRes(if (data.isFreedom == 0) R.drawable.live_team_free_join_select else R.drawable.live_team_free_join_default)
                }
            } else {
                if (data.seq != 0) {
                    binding.freeJoinText.visibleOrGone(false)
                }
            }

        } else {
            binding.teamSwitch.visibleOrGone(false)
            binding.switchText.visibleOrGone(false)
            binding.freeJoinText.visibleOrGone(false)
            //正在参加（参加gone）
            if (data.current) {
                binding.applyJoinText.visibleOrGone(false)
                binding.teamText.visibleOrGone(true)
                //申请参加
            } else {
                binding.teamText.visibleOrGone(false)
                binding.applyJoinText.visibleOrGone(true)
                // An isFreedom value of 1 shows plain join text; any other value shows
                // apply-to-join text.
                binding.applyJoinText.text = if (data.isFreedom == 1) {
                    holder.itemView.context.getString(R.string.live_team_manager_team_join)
                } else {
                    holder.itemView.context.getString(R.string.live_team_manager_team_apply_join)
                }
                binding.applyJoinText.clickJitter {
                    onApplyJoinClick(data)
                }
            }
        }

        // A closed team (state 0) shows only a closed label. The main team shows its linked-user
        // count. Other teams show that count and guestCount. A null linkUsers list goes through
        // intOrDefault.
        val teamNum = if (data.state == 0) {
            holder.itemView.context.getString(R.string.live_team_manager_num_close)
        } else if (data.seq == 0) {
            holder.itemView.context.getString(R.string.live_team_manager_num_main, data.linkUsers?.size.intOrDefault())
        } else {
            holder.itemView.context.getString(R.string.live_team_manager_num, data.linkUsers?.size.intOrDefault(), data.guestCount)
        }
        binding.teamNumText.text = teamNum
        val layoutParams = binding.list.layoutParams
        layoutParams as (ConstraintLayout.LayoutParams)
        // A height of 0 collapses the avatar strip for any team whose state is not 1.
        layoutParams.height = if (data.state == 1) 52.lengthDimen else 0
        binding.list.layoutParams = layoutParams
        // Passing null makes the strip adapter start with an empty list.
        val users = if (data.state == 1) {
            data
        } else {
            null
        }
        // A new adapter and a new horizontal layout manager are created on every bind, so nothing
        // from a recycled row carries over.
        binding.list.adapter = TeamLinkerAdapter(users)
        binding.list.layoutManager = LinearLayoutManager(holder.itemView.context).apply {
            this.orientation = LinearLayoutManager.HORIZONTAL
        }
    }

    /**
     * Declared inner so it can call the outer onLinkUserClick.
     */
    inner class TeamLinkerAdapter(team: LiveTeamList.Team?) : BaseBindingAdapter<LiveTeamList.User, ItemTeamLinkerBinding>() {

        override fun getLayoutId(): Int = R.layout.live_item_team_manager_linker

        init {
            if (team != null) {
                // A null or empty linkUsers list on an open team becomes a single placeholder
                // User(-1), so one default avatar still shows.
                setData(if (team.linkUsers.isNullOrEmpty()) mutableListOf(LiveTeamList.User(-1)) else team.linkUsers!!.toMutableList())
            } else {
                setData(mutableListOf())
            }
        }

        override fun bindItem(holder: BindingViewHolder<ItemTeamLinkerBinding>, position: Int, data: LiveTeamList.User, binding: ItemTeamLinkerBinding) {
            // userId -1 marks the placeholder, which gets the default avatar image instead of a
            // loaded one.
            if (data.userId == -1) {
                binding.root.findViewById<android.widget.ImageView>(R.id.civ_avatar).setImageResource(R.drawable.live_team_linker_avatar_default)
            } else {
                binding.root.findViewById<android.widget.ImageView>(R.id.civ_avatar).load(data.avatar.stringOrDefault())
            }
            binding.root.clickJitter {
                // Taps on the placeholder are ignored, so onLinkUserClick only ever receives real
                // users.
                if (data.userId == -1) {
                    return@clickJitter
                }
                onLinkUserClick(data)
            }
        }
    }
}
