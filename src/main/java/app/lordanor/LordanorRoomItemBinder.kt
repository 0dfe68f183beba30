/*
 * Binds one live-room list item: the live bean goes to the layout binding, then the online icon,
 * rounded cover, level view and level group are set from item.live, and a tap hands that bean and
 * its position to the subclass's onItemClick.
 */
package app.lordanor

import app.base.BaseBindingItemBinder
import app.binding3.LordanorRoomBinding
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.intOrDefault
import app.ui.util.loadRoundedImage
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import me.zennerel.core.R
import me.zennerel.model.data.lordanor.LordanorRoomListBean

abstract class LordanorRoomItemBinder : BaseBindingItemBinder<LiveRoomItem, LordanorRoomBinding>() {
    override fun getLayoutId() = R.layout.lordanor_item_room

    override fun bindData(binding: LordanorRoomBinding, item: LiveRoomItem, position: Int) {
        binding.setBean(item.live)
        // 有在线陪玩时显示在线图标
        binding.ivLordanorOnline.setVisibleOrGone(item.live.onlineLordanorNum.intOrDefault() > 0)
        binding.ivMain.loadRoundedImage(item.live.coverImage.stringOrDefault(), getLengthDimen(2).toFloat())
        // 陪玩等级，为 0 时隐藏
        binding.levelView.level = item.live.lordanorLevel.intOrDefault()
        // Hidden only when lordanorLevel equals 0, checked on the raw value rather than the
        // intOrDefault() result.
        binding.gLevel.setVisibleOrGone(item.live.lordanorLevel != 0)
        // Each bind registers a handler that captures that bind's item and position, so a recycled
        // row reports the item it currently shows.
        binding.root.clickJitter { onItemClick(item.live, position) }
    }

    abstract fun onItemClick(lordanor: LordanorRoomListBean.Live, position: Int)
}
