/*
 * Binds one user card in the discover feed: avatar and photo strip, live badge, online/age/city
 * line, gender, new and VIP flags, interaction hints, audio clip and two tag lists. Clicks go back
 * to the abstract hooks (shake, onUserClick, playAudio, openLive) that a subclass supplies. Each
 * bind builds a fresh PhotoAdapter, and its selected index is shared by thumbnail taps and the
 * left/right tap zones, so all three move the same selection and reload the large avatar.
 * TagAdapter draws the reason and label strings in two styles, laid out by flexbox managers that
 * do not scroll.
 */
package me.zennerel.discovery.discover

import android.graphics.drawable.AnimationDrawable
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import app.album.ui.BaseBindingAdapter
import app.album.ui.BindingItemAdapter
import app.binding.AvatarItemBinding
import app.binding.MatePersonItemBinding
import app.binding.TextItemBinding
import app.callstate.Core
import app.discover.adapter.ViewAnimations
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.lengthDimen
import app.ui.util.listOrDefault
import app.ui.util.loadRoundedImage
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setTextColorRes
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import com.google.android.flexbox.FlexboxLayoutManager
import me.zennerel.call.R
import me.zennerel.common.widget.AudioPlayView
import me.zennerel.model.data.discover.MatePersonListBean
import me.zennerel.model.data.user.UserGender

abstract class DiscoverItemUserInfoDelegate :
    BindingItemAdapter<MatePersonListBean.User, MatePersonItemBinding>() {

    /**
     * Every call in this class uses the default duration of 30, since none passes an argument.
     */
    abstract fun shake(duration: Long = 30)

    abstract fun onUserClick(it: MatePersonListBean.User)

    /**
     * Called once per bind with the row position, after the view's duration and audioUrl are set.
     */
    abstract fun playAudio(audioView: AudioPlayView, position: Int)

    abstract fun openLive(liveId: String?, from: String)

    override fun getLayoutId(): Int = R.layout.item_discover_user_info

    override fun bindItem(
        binding: MatePersonItemBinding,
        item: MatePersonListBean.User,
        position: Int
    ) {
        val photoList = item.user?.photos.listOrDefault()
        // PhotoAdapter takes a MutableList, so the photos are copied into one.
        val mutablePhotoList = photoList.toMutableList()
        // The anonymous adapter captures this row's binding. A thumbnail tap sets selected, whose
        // setter redraws the highlights, and then loads that photo into ivAvatar with the same 28
        // radius and placeholder as the other avatar loads.
        val avatarAdapter = object : PhotoAdapter(mutablePhotoList) {
            override fun onPhotoClick(it: MatePersonListBean.User.UserInfo.Photo, position: Int) {
                selected = position
                shake()
                binding.ivAvatar.loadRoundedImage(
                    it.imageUrl.stringOrDefault(),
                    28.lengthDimen,
                    R.drawable.shape_dacbee_r28_round
                )
            }
        }
        binding.bean = item

        // 直播中
        val liveId = item.user?.liveId
        // The live group shows only for a non-null, non-empty liveId.
        binding.groupLiving.setVisibleOrGone(liveId.isNullOrEmpty().not())
        binding.viewLiving.clickJitter {
            // The liveId is read again from the item when the click happens, and "personal_feed"
            // is passed as the source.
            openLive(item.user?.liveId.stringOrDefault(), "personal_feed")
        }
        // 直播中
        if (liveId.isNullOrEmpty()) {
            // Recycled views may still be animating from a previous live user, so the animation is
            // cleared and any running AnimationDrawable is stopped.
            binding.ivLiving.clearAnimation()
            (binding.ivLiving.drawable as? AnimationDrawable)?.stop()
        } else {
            // The animation resource is set before the cast, so the drawable that gets started is
            // the one just loaded.
            binding.ivLiving.setImageResource(R.drawable.user_living_animation)
            (binding.ivLiving.drawable as? AnimationDrawable)?.start()
        }

        //头像
        if (item.user?.photos.isNullOrEmpty().not()) {
            // The field already starts at 0, so selected is 0 either way; this assignment also
            // triggers a full notifyDataSetChanged.
            avatarAdapter.selected = 0
        }

        // 点击左边的头像
        binding.viewAvatarLeft.clickJitter {
            // The left zone does nothing at index 0, not even the shake animation.
            if (avatarAdapter.selected > 0) {
                // Worked case: selected 2 and lastIndex 4 gives 4 >= 1, so selected becomes 1 and
                // photo 1 is loaded.
                if (item.user?.photos?.lastIndex.intOrDefault() >= avatarAdapter.selected - 1) {
                    avatarAdapter.selected--
                    shake()
                    binding.ivAvatar.loadRoundedImage(
                        item.user?.photos?.get(avatarAdapter.selected)?.imageUrl.stringOrDefault(),
                        28.lengthDimen,
                        R.drawable.shape_dacbee_r28_round
                    )
                }
                // The flag is true when the list is empty or the selection has reached the first
                // photo.
                binding.ivAvatar.startAnimation(ViewAnimations.createMirroredShake(item.user?.photos.isNullOrEmpty() || avatarAdapter.selected == 0))
            }
        }
        // 点击右边的头像
        binding.viewAvatarRight.clickJitter {
            // selected starts at 0 and only drops while above 0, so this check holds on every tap.
            if (avatarAdapter.selected >= 0) {
                // The selection moves forward only while a next index exists. With selected 3 and
                // lastIndex 3, 3 >= 4 is false and nothing changes, but the animation below still
                // starts with its flag true.
                if (item.user?.photos?.lastIndex.intOrDefault() >= avatarAdapter.selected + 1) {
                    avatarAdapter.selected++
                    shake()
                    binding.ivAvatar.loadRoundedImage(
                        item.user?.photos?.get(avatarAdapter.selected)?.imageUrl.stringOrDefault(),
                        28.lengthDimen,
                        R.drawable.shape_dacbee_r28_round
                    )
                }
                // The flag is true when the list is empty or the selection sits on the last photo.
                binding.ivAvatar.startAnimation(ViewAnimations.createShake(item.user?.photos.isNullOrEmpty() || avatarAdapter.selected == item.user?.photos?.lastIndex.intOrDefault()))
            }
        }

        // 头像
        binding.ivAvatar.loadRoundedImage(
            item.user?.avatar.stringOrDefault(),
            28.lengthDimen,
            R.drawable.shape_dacbee_r28_round
        )

        // 在线状态
        binding.tvOnlineContent.setCompoundDrawablesRes(
            if (item.user?.isOnline.booleanOrDefault())
                R.drawable.online_point else -1
        )
        // The line is the online label (only when online), then the age string, then "·city" when
        // a city is present. An offline user aged 25 with no city shows only the age string.
        binding.tvOnlineContent.text = StringBuilder().apply {
            append(
                if (item.user?.isOnline.booleanOrDefault()) {
                    Core.appContext.getString(R.string.discover_user_online)
                } else {
                    ""
                }
            )
            // A null age goes through intOrDefault before formatting.
            append(Core.appContext.getString(R.string.discover_user_age, item.user?.age.intOrDefault()))
            append(
                if (item.user?.city.isNullOrEmpty().not()) {
                    "·${item.user?.city}"
                } else {
                    ""
                }
            )
        }.toString()

        // The section titles follow the same emptiness checks as their tag lists below.
        binding.tvMutualAffinity.setVisibleOrGone(item.reasons.isNullOrEmpty().not())
        binding.tvSelfDescription.setVisibleOrGone(item.publicLabels.isNullOrEmpty().not())
        // 性别
        binding.genderImage.setImageResource(
            if (item.user?.gender == UserGender.FEMALE.value) {
                R.drawable.discover_mate_person_female
            } else {
                R.drawable.discover_mate_person_male
            }
        )
        // 是否是新用户
        binding.ivNew.setVisibleOrGone(item.user?.isFresh.booleanOrDefault())
        // 是否是vip用户
        binding.ivVip.setVisibleOrGone(item.user?.isVIP.booleanOrDefault())
        // 互动
        item.interaction?.let { bindInteraction(binding.tvInteractionHint2, binding.tvInteractionHint1, it) } ?: run {
            // A null interaction hides both hints, the same result as the zero-entry branch of
            // bindInteraction.
            binding.tvInteractionHint2.setVisibleOrGone(false)
            binding.tvInteractionHint1.setVisibleOrGone(false)
        }
        // 音频
        binding.audioPlayView.setVisibleOrGone(item.audio?.url.isNullOrBlank().not())
        // Duration and URL are set even when the view is gone because the URL is blank.
        binding.audioPlayView.duration = item.audio?.length.intOrDefault()
        binding.audioPlayView.audioUrl = item.audio?.url.stringOrDefault()
        playAudio(binding.audioPlayView, position)

        //用户头像集合
        binding.rvAvatar.layoutManager = GridLayoutManager(binding.root.context, 6)
        // The thumbnail strip is a six-column grid driven by this row's adapter.
        binding.rvAvatar.adapter = avatarAdapter
        // Both info areas behave the same: the user callback runs first, then the shake.
        binding.viewUserInfo1.clickJitter {
            onUserClick(item)
            shake()
        }
        binding.viewUserInfo2.clickJitter {
            onUserClick(item)
            shake()
        }

        // 标签
        binding.rvMutualAffinity.setVisibleOrGone(item.reasons.isNullOrEmpty().not())
        binding.rvSelfDescription.setVisibleOrGone(item.publicLabels.isNullOrEmpty().not())
        // Reasons use onlySelf false and public labels use true, which picks the other color and
        // background pair in TagAdapter.
        binding.rvMutualAffinity.adapter = TagAdapter(false, item.reasons.listOrDefault().toMutableList())
        binding.rvSelfDescription.adapter = TagAdapter(true, item.publicLabels.listOrDefault().toMutableList())
        // Vertical scrolling is turned off, so the tags wrap and grow inside the card instead of
        // scrolling.
        binding.rvMutualAffinity.layoutManager = object : FlexboxLayoutManager(
            binding.rvMutualAffinity.context
        ) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        binding.rvSelfDescription.layoutManager = object : FlexboxLayoutManager(
            binding.rvSelfDescription.context
        ) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // momentsList is read without a null check, so only its emptiness decides visibility.
        binding.tvUserMoments.setVisibleOrGone(item.momentsList.isNotEmpty())

    }

    /**
     * Collects the non-empty hint strings in a fixed order: singleLike, homePage, momentLike,
     * momentComment. The first goes to view and the second to view1; any others are dropped. For
     * example, homePage and momentComment alone put homePage in view without the like icon and
     * momentComment in view1.
     */
    fun bindInteraction(
        view: AppCompatTextView,
        view1: AppCompatTextView,
        interaction: MatePersonListBean.User.Interaction
    ) {
        val list = mutableListOf<String>()
        // singleLike is always added first, so the like icon is shown only when view holds that
        // text.
        val like = interaction.singleLike.isNullOrEmpty().not()
        if (like) list.add(interaction.singleLike.stringOrDefault())
        if (interaction.homePage.isNullOrEmpty().not()) list.add(interaction.homePage.stringOrDefault())
        if (interaction.momentLike.isNullOrEmpty().not()) list.add(interaction.momentLike.stringOrDefault())
        if (interaction.momentComment.isNullOrEmpty().not()) list.add(interaction.momentComment.stringOrDefault())
        when (list.size) {
            0 -> {
                view.setVisibleOrGone(false)
                view1.setVisibleOrGone(false)
            }
            1 -> {
                view.setVisibleOrGone(true)
                view1.setVisibleOrGone(false)
                view.text = list.first()
                if (like) {
                    view.setCompoundDrawablesRes(right = R.drawable.discover_someone_like)
                } else {
                    // Passes -1 in place of the like drawable, the same value the online line
                    // above uses when the user is offline.
                    view.setCompoundDrawablesRes(right = -1)
                }
            }
            else -> {
                view.setVisibleOrGone(true)
                view.text = list.first()
                if (like) {
                    view.setCompoundDrawablesRes(right = R.drawable.discover_someone_like)
                } else {
                    view.setCompoundDrawablesRes(right = -1)
                }
                // view1 never gets a compound drawable set here.
                view1.setVisibleOrGone(true)
                view1.text = list[1]
            }
        }
    }

    /**
     * Draws one tag string. onlySelf picks between two fixed text color and background pairs.
     */
    class TagAdapter(
        private val onlySelf: Boolean,
        list: MutableList<String>
    ) : BaseBindingAdapter<String, TextItemBinding>(list) {
        override fun getLayoutId(): Int {
            return R.layout.item_discover_tag_text
        }

        override fun bindItem(position: Int, itemData: String, binding: TextItemBinding) {
            binding.textView.text = itemData
            binding.textView.setTextColorRes(
                if (onlySelf) {
                    R.color.color_5d7cff
                } else {
                    R.color.color_ff7737
                }
            )
            binding.textView.setBackgroundResource(
                if (onlySelf) {
                    R.drawable.shape_5d7cff_a01_r2_rounded
                } else {
                    R.drawable.shape_ff7737_a01_r2_rounded
                }
            )
        }
    }

    abstract class PhotoAdapter(
        list: MutableList<MatePersonListBean.User.UserInfo.Photo>
    ) : BaseBindingAdapter<MatePersonListBean.User.UserInfo.Photo, AvatarItemBinding>(list) {

        /**
         * Every assignment, even of the same value, redraws all thumbnails so the highlight
         * follows the index.
         */
        var selected = 0
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getLayoutId(): Int = R.layout.item_discover_user_avatar

        override fun bindItem(
            position: Int,
            itemData: MatePersonListBean.User.UserInfo.Photo,
            binding: AvatarItemBinding
        ) {
            binding.avatarIcon.loadRoundedImage(
                itemData.imageUrl.stringOrDefault(),
                6.lengthDimen,
                R.drawable.shape_dacbee_r6_round
            )
            // Only the thumbnail at the selected position gets the first background; all others
            // get the second.
            binding.avatarIcon.setBackgroundResource(
                if (selected == position) {
                    R.drawable.shape_c6_r6_rounded
                } else {
                    R.drawable.shape_c6_a04_rounded
                }
            )
            // The listener is set again on every bind and passes the bound position, which the
            // row's onPhotoClick stores as selected.
            binding.root.clickJitter {
                onPhotoClick(itemData, position)
            }
        }

        abstract fun onPhotoClick(it: MatePersonListBean.User.UserInfo.Photo, position: Int)
    }
}
