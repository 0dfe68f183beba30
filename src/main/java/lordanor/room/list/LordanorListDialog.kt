/*
 * Shows a bottom dialog listing the players in a live room for one live id, and hands portrait,
 * order and skill taps to callbacks supplied by the caller. newInstance puts the live id in the
 * arguments and sets the callbacks as fields; onCreate reads the id back. initView binds the
 * recycler view to two LiveData values, players for rows and loadState for the status view.
 * Refresh and load-more both run loadPlayers, which sets the counters, teamMode and the new list.
 * Rows read teamMode when they are bound, so changing it rebinds them.
 */
package lordanor.room.list

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import app.album.ui.BaseBindingAdapter
import app.album.ui.BindingItemAdapter
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import app.ui.util.loadCircle
import app.ui.util.loadUrl
import app.ui.util.setVisibleOrGone
import app.ui.util.setVisibleOrInvisible
import app.ui.util.stringOrDefault
import app.ui.util.toastShortForFragment
import app.ui.util.withValue
import app.callstate.UserSession
import app.binding3.ImageBinding
import app.placeholder.EmptyStateType
import app.paging.BaseItem
import app.paging.footer.LoadState
import app.http.repository.coroutines.ApiRepository
import app.base.BaseDialogFragment
import app.databinding.layout.LordanorRoomPersonBinding
import app.databinding.layout.RoomListBindingBase
import me.zennerel.model.data.lordanor.LordanorRoomPersonInfoBean
import me.zennerel.lordanor.R

class LordanorListDialog : BaseDialogFragment<RoomListBindingBase>() {

    /**
     * Controls whether team icons can appear; an equal value is ignored, and any change rebinds
     * every visible row because PlayerItemBinder reads this flag.
     */
    var teamMode: Boolean = false
        set(value) {
            if (field == value) {
                return
            }
            field = value
            binding.recyclerView.adapter.notifyDataSetChanged()
        }

    /**
     * Each load replaces the whole list; bindRequest observes it.
     */
    private val players = MutableLiveData<List<BaseItem>>()
    /**
     * Starts with a LoadState so the in-place ?.apply updates in loadPlayers have an object to
     * change; with a null value they would leave it null.
     */
    private val loadState = MutableLiveData<LoadState>().apply {
        withValue(LoadState())
    }

    /**
     * Filled from the "liveId" argument in onCreate, and stays empty when that argument is absent.
     */
    var liveId: String = ""
    var onPortraitClick: (Int) -> Unit = {}
    /**
     * Arguments are user id, skill id and an int; each callback defaults to a no-op.
     */
    var onTakeOrder: (Int, String, Int) -> Unit = { _, skillId, _ -> }
    var onSkillClick: (Int, String) -> Unit = { _, skillId -> }

    override fun getLayoutId2(): Int = R.layout.live_dialog_room_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        liveId = arguments?.getString("liveId").orEmpty()
        // DialogFragment takes the style only if it is set before the dialog is created, so it
        // goes here rather than later.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_BottomDialog)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is created, which has happened by onStart; for a
        // 2000px-tall screen the height becomes 1480px.
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val layoutParams = window.attributes
                layoutParams.gravity = Gravity.BOTTOM
                window.attributes = layoutParams
                // Bottom sheet covering 74% of the screen height
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (resources.displayMetrics.heightPixels * 0.74).toInt())
            }
        }
    }

    /**
     * Load-more and refresh both fetch the full list again and replace it; noMore is always reset
     * to false, so paging never ends.
     */
    private fun loadPlayers() {
        loadState.value = loadState.value?.apply {
            this.loading = true
        }
        disposables.add(ApiRepository.fetchRoomPersonInfo(liveId).subscribe({
            binding.recyclerView.setRefreshing(false)
            // Set before the list, so rows built from the new list read the new mode.
            teamMode = it.hasTeam.booleanOrDefault()
            // The setters, not the base's public fields of the same names, schedule the rebind.
            binding.setDealNum(it.finishedOrderNum.intOrDefault())
            binding.setLordanorNum(it.lordanorOnlineNum.intOrDefault())
            val list = ArrayList<BaseItem>()
            // Null players are dropped, and a null list gives an empty one.
            it.players?.filterNotNull()?.forEach { player ->
                list.add(PlayerItem(player))
            }
            players.value = list
            loadState.value = loadState.value?.apply {
                this.loading = false
                // failed is true only when the server list is null or empty, which lets the status
                // view show the empty state.
                this.failed = it.players.isNullOrEmpty()
                this.noMore = false
            }
        }, {
            // On error the spinner stops, loading ends and the throwable is recorded.
            binding.recyclerView.setRefreshing(false)
            loadState.value = loadState.value?.apply {
                this.loading = false
                this.throwable = it
            }
        }))
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The binder is registered before bindRequest delivers rows, so every PlayerItem has a
        // layout.
        binding.recyclerView.adapter.register(PlayerItem::class.java, PlayerItemBinder())
        binding.recyclerView.bindStatus(viewLifecycleOwner, loadState, EmptyStateType.LIVE_LORDANOR_LIST.type)
        binding.recyclerView.bindRequest(viewLifecycleOwner, players, onLoadMore = {
            loadPlayers()
        }, onRefresh = {
            loadPlayers()
        })
    }

    inner class PlayerItemBinder : BindingItemAdapter<PlayerItem, LordanorRoomPersonBinding>() {

        override fun getLayoutId(): Int = R.layout.lordanor_item_live

        override fun bindItem(
            itemDataBinding: LordanorRoomPersonBinding,
            itemData: PlayerItem,
            itemPosition: Int
        ) {
            itemDataBinding.setBean(itemData.player)
            itemData.player.apply {
                itemDataBinding.portraitIcon.loadCircle(this.avatar.stringOrDefault())
                // Only gender 1 gets the male icon; any other value, including null, gets the
                // female icon.
                itemDataBinding.genderIcon.setImageResource(if (this.gender == 1) R.drawable.gender_male else R.drawable.gender_female)
                // Invisible rather than gone, so the row keeps its layout when the player is
                // offline.
                itemDataBinding.onlineText.setVisibleOrInvisible(this.status == 1)
                // A new adapter is built on each bind so the skill taps carry this row's user id.
                itemDataBinding.functionList.adapter =
                    SkillItemAdapter(this.userId.intOrDefault(), this.skills.listOrDefault().filterNotNull())
                itemDataBinding.gradeText.setVisibleOrGone(this.grade != 0f)
                itemDataBinding.gradeView.setVisibleOrGone(this.grade != 0f)
                // The coins views are hidden only for exactly 0; a null count still shows them.
                itemDataBinding.coinsText.setVisibleOrGone(this.coins == null || this.coins != 0)
                itemDataBinding.coinsView.setVisibleOrGone(this.coins == null || this.coins != 0)
                itemDataBinding.capacityIcon.setVisibleOrGone(this.isVIP)
                itemDataBinding.portraitIcon.clickJitter {
                    onPortraitClick(this.userId.intOrDefault())
                }
                // Orders are refused for the current user and for players without skills
                itemDataBinding.takeOrderText.clickJitter {
                    // A null userId skips the self check.
                    if (this.userId != null && UserSession.currentUserId == this.userId) {
                        toastShortForFragment(this@LordanorListDialog) { getString(R.string.can_not_create_order_to_yourself) }
                        return@clickJitter
                    }
                    if (this.skills.isNullOrEmpty()) {
                        toastShortForFragment(this@LordanorListDialog) { getString(R.string.lordanor_no_skill_hint) }
                        return@clickJitter
                    }
                    // Passes an empty skill id and 1; tapping a skill icon goes through onSkillClick
                    // instead.
                    onTakeOrder(this.userId.intOrDefault(), "", 1)
                }
                // Shown only in team mode and when seq is 0 or more; seq 1 to 4 get their own
                // drawables, and any other value, such as 0 or 7, gets the main one.
                itemDataBinding.teamIcon.setVisibleOrGone(teamMode && this.seq.intOrDefault() >= 0)
                itemDataBinding.teamIcon.setImageResource(
                    when (this.seq) {
                        1 -> R.drawable.live_team_list_1
                        2 -> R.drawable.live_team_list_2
                        3 -> R.drawable.live_team_list_3
                        4 -> R.drawable.live_team_list_4
                        else -> R.drawable.live_team_list_main
                    }
                )
                // The speak label follows isLink, with null handled by booleanOrDefault.
                itemDataBinding.speakText.setVisibleOrGone(this.isLink.booleanOrDefault())
            }
        }
    }

    /**
     * Copies the skill list into a new mutable list for the base adapter.
     */
    inner class SkillItemAdapter(
        val userId: Int,
        list: List<LordanorRoomPersonInfoBean.Player.Skill>
    ) : BaseBindingAdapter<LordanorRoomPersonInfoBean.Player.Skill, ImageBinding>(list.toMutableList()) {

        override fun getLayoutId(): Int = R.layout.item_iv_ww

        override fun bindItem(
            itemPosition: Int,
            itemData: LordanorRoomPersonInfoBean.Player.Skill,
            binding: ImageBinding
        ) {
            binding.icon.apply {
                // The cast requires the icon's parent to be a FrameLayout; each icon is sized 24
                // square with an 8 right margin.
                val params = this.layoutParams as FrameLayout.LayoutParams
                params.width = getLengthDimen(24)
                params.height = getLengthDimen(24)
                params.rightMargin = getLengthDimen(8)
                this.layoutParams = params
                loadUrl(itemData.image.stringOrDefault())
            }
            binding.root.clickJitter {
                // Sends this row's user id with the skill id, which becomes the stringOrDefault
                // value when id is null.
                onSkillClick(userId, itemData.id.stringOrDefault())
            }
        }
    }

    companion object {

        fun newInstance(
            liveId: String,
            onPortraitClick: (Int) -> Unit,
            onTakeOrder: (Int, String, Int) -> Unit,
            onSkillClick: (Int, String) -> Unit
        ): LordanorListDialog {
            // Only liveId goes into the arguments; the three callbacks are set straight on the
            // fields.
            val dialog = LordanorListDialog()
            dialog.arguments = Bundle().apply { putString("liveId", liveId) }
            dialog.onPortraitClick = onPortraitClick
            dialog.onTakeOrder = onTakeOrder
            dialog.onSkillClick = onSkillClick
            return dialog
        }
    }
}
