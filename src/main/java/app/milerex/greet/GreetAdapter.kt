/*
 * Renders greeting rows where at most one row is expanded (expandedPosition) and at most one row's
 * audio view is playing (playingPosition). Row taps, audio taps and playback end only change these
 * indices and then request rebinds, so bindItem reads them to decide each row's layout and player
 * state. Subclasses supply the like, diss, avatar, send and read-report actions through the
 * abstract callbacks. removeGreetFrom shifts the indices so they keep pointing at the same rows
 * after a removal.
 */
package app.milerex.greet

import android.view.View
import app.audio.AudioPlayer
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.download.DateUtil
import app.im.databinding.GreetingBinding
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.loadCircle
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import me.zennerel.im.R
import me.zennerel.model.data.im.GreetInfo
import me.zennerel.model.data.user.UserGender

// 问候消息列表适配器

abstract class GreetAdapter(
    items: List<GreetInfo>
) : BaseBindingAdapter<GreetInfo, GreetingBinding>(items.toMutableList()) {

    override fun getLayoutId(): Int = R.layout.item_milerex_greet_message

    /**
     * Adapter position of the row whose audio view was started by a tap, or -1 when none; every
     * other row's player is reset on bind.
     */
    var playingPosition = -1
    /**
     * Lets playEnd tell an end caused by switching rows from a real end. For example, switching
     * from row 2 to row 5 sets this to 2 and playingPosition to 5; the next playEnd only copies 5
     * here, and the one after that clears playback.
     */
    var lastPlayingPosition = -1
    /**
     * Position of the single expanded row, or -1 when all rows are collapsed.
     */
    var expandedPosition = -1

    abstract fun onLike(item: GreetInfo, position: Int)
    abstract fun onDiss(otherUid: String, source: String)
    abstract fun onAvatarClick(userId: Int)
    abstract fun onSendMessage(item: GreetInfo, position: Int)
    abstract fun requestRead(greetId: Int, type: Int)

    /**
     * Clears the flag locally only; requestRead is not called for any item.
     */
    fun markAllRead() {
        getItems().forEach { it.unRead = false }
        notifyDataSetChanged()
    }

    /**
     * 停止全局音频播放。
     */
    fun releaseAudio() {
        AudioPlayer.instance.stop()
    }

    override fun bindItem(holder: BindingViewHolder<GreetingBinding>, position: Int, item: GreetInfo, binding: GreetingBinding) {
        // 1. avatar
        binding.avatarIcon.loadCircle(item.user?.avatar.stringOrDefault())
        // Carries the item's selection flag into the row's selected state.
        binding.greetingLayout.isSelected = item.isSelected

        // 2. expanded state
        if (position == expandedPosition) {
            binding.contentText.visibility = View.GONE
            binding.audioPlayView.visibility = View.VISIBLE
            binding.voiceText.visibility = View.VISIBLE
            binding.sendMsgLayout.setVisibleOrGone(item.isReply)
            binding.likeOrDissLayout.setVisibleOrGone(!item.isReply)
            // Expanding a row marks it read locally, so the newView badge below hides even before
            // requestRead is answered.
            item.unRead = false
        } else {
            binding.contentText.visibility = View.VISIBLE
            binding.audioPlayView.visibility = View.GONE
            binding.sendMsgLayout.visibility = View.GONE
            binding.likeOrDissLayout.visibility = View.GONE
            binding.voiceText.visibility = View.GONE
        }
        binding.newView.setVisibleOrGone(item.unRead)

        // 3. user info
        binding.genderIcon.setImageResource(
           if (item.user?.gender == UserGender.MALE.value) R.drawable.gender_male else R.drawable.gender_female
        )
        binding.nickNameText.text = item.user?.name
        binding.freshIcon.setVisibleOrGone(item.user?.isFresh.booleanOrDefault())
        binding.capacityIcon.setVisibleOrGone(item.user?.isVIP.booleanOrDefault())
        // createdTime is multiplied by 1000 before formatting, so a value of 60 is passed as
        // 60000.
        binding.timeText.text = DateUtil.formatSmartTime(item.createdTime * 1000)
        binding.sourceText.text = binding.sourceText.context.getString(R.string.im_greet_source, item.source.stringOrDefault())

        // 4. content & audio
        if (item.audio?.content.isNullOrEmpty()) {
            binding.contentText.text = binding.sourceText.context.getString(R.string.im_greet_desc_audio, "")
            binding.voiceText.visibility = View.GONE
        } else {
            // The leading space separates the transcript from the description text.
            binding.contentText.text = binding.sourceText.context.getString(R.string.im_greet_desc_audio, " ${item.audio?.content}")
            binding.voiceText.text = item.audio?.content
        }

        // 5. click listeners
        binding.greetingLayout.clickJitter {
            if (item.unRead) {
                requestRead(item.greetId, 1)
            }
            if (expandedPosition == position) {
                expandedPosition = -1
                // Collapsing the open row also stops its player directly instead of waiting for
                // the rebind.
                binding.audioPlayView.stopPlayback()
            } else {
                expandedPosition = position
            }
            playingPosition = -1
            notifyDataSetChanged()
            releaseAudio()
        }

        binding.likeLayout.clickJitter {
            onLike(item, position)
        }

        binding.dissLayout.clickJitter {
            // The id is sent as userId.toString(), so a missing user gives "null". removeGreetFrom
            // matches on the same string form.
            onDiss(item.user?.userId.toString(), item.source.stringOrDefault())
        }

        binding.sendMsgLayout.clickJitter {
            onSendMessage(item, position)
        }

        binding.avatarIcon.clickJitter {
            onAvatarClick(item.user?.userId.intOrDefault())
        }

        // 6. audio play
        item.audio?.let {
            binding.audioPlayView.audioUrl = it.url.stringOrDefault()
            binding.audioPlayView.duration = it.length
            // Recycled views start from a reset player unless they hold the playing row.
            if (position != playingPosition) {
                binding.audioPlayView.resetPlayback()
            } else {
                binding.audioPlayView.onPrepared2()
            }
            binding.audioPlayView.onClick = onClick@{
                // A second tap on the playing row resets it and returns false. Tapping another row
                // records the previous row, marks this one playing and rebinds both rows, so the
                // old row's player is reset.
                if (playingPosition == position) {
                    binding.audioPlayView.resetPlayback()
                    playingPosition = -1
                    notifyItemChanged(position)
                    return@onClick false
                } else {
                    val previousPosition = playingPosition
                    playingPosition = position
                    if (previousPosition == -1) {
                        lastPlayingPosition = position
                    } else {
                        lastPlayingPosition = previousPosition
                    }
                    // Skips the -1 sentinel and positions beyond the current list.
                    if (previousPosition >= 0 && previousPosition < getItems().size) {
                        notifyItemChanged(previousPosition)
                    }
                    notifyItemChanged(position)
                    return@onClick true
                }
            }
            // Playback is cleared only when lastPlayingPosition already equals playingPosition.
            // Otherwise the end is treated as coming from a switch, and the two are synced.
            binding.audioPlayView.playEnd = {
                if (playingPosition == lastPlayingPosition) {
                    val previousPosition = playingPosition
                    playingPosition = -1
                    if (previousPosition >= 0 && previousPosition < getItems().size) {
                        notifyItemChanged(previousPosition)
                    }
                } else {
                    lastPlayingPosition = playingPosition
                }
                Unit
            }
        }
    }

    /**
     * Expands a row from code without sending a read report or touching playback.
     */
    fun expandItem(position: Int) {
        expandedPosition = position
        notifyDataSetChanged()
    }

    fun removeGreetFrom(otherUid: String) {
        // Only the first row whose user id string equals otherUid is matched.
        val position = getItems().indexOfFirst { it.user?.userId.toString() == otherUid }
        if (position >= 0) {
            // Only the first greeting from that user is removed; the row after it doesn't open in its place.
            getItems().removeAt(position)
            // Removing the expanded row collapses everything. Indices after the removed row shift
            // down by one, so they still refer to the same items.
            if (expandedPosition == position) expandedPosition = -1
            if (expandedPosition > position) expandedPosition--
            if (playingPosition > position) playingPosition--
            if (lastPlayingPosition > position) lastPlayingPosition--
            notifyDataSetChanged()
        }
    }
}
