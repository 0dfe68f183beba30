/*
 * Binds the chat list of a live room, where each LiveMessage becomes one kind of row.
 * getItemViewType maps msgType to a view type number, and onCreateViewHolder turns that number
 * into one of the field-less holder classes with its layout. onBindViewHolder then branches on the
 * holder class to fill text, user badges, dice animations and click handlers. The owner id, the
 * team flag and the icon tables are shared across all rows, and setShowTeam redraws every row when
 * the flag changes. Dice-style rows write their result and a played flag back into the message, so
 * a later bind shows the same image without replaying the roll, and every user action goes to the
 * abstract callbacks a subclass supplies.
 */
package live.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.cache.base.AnimatedValueCallback
import app.cache.base.AnimationCallback
import app.cache.base.BaseListAdapter
import app.cache.ui.BaseViewHolder
import app.cache.ui.EmojiImageSpan
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.intOrDefault
import app.ui.util.setCpLevel
import app.ui.util.load
import app.ui.util.loadUrl
import app.ui.util.setTextColorRes
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import com.google.android.flexbox.FlexboxLayout
import me.zennerel.common.widget.LevelCardView
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.model.LiveMessage
import me.zennerel.live.widget.GameAnimImageView
import me.zennerel.model.data.live.LiveChatUser
import me.zennerel.model.data.user.UserGender
import kotlin.random.Random

/**
 * Subclasses supply the click callbacks declared at the end. The items, context and inflater used
 * here are not declared in this class and come from the base adapter, and items is read by
 * position in both getItemViewType and onBindViewHolder.
 */
abstract class ChatMessageAdapter(data: List<LiveMessage>, context: Context) :
  BaseListAdapter<LiveMessage, BaseViewHolder>(data, context) {

  /**
   * Compared with each user's userId in bindUserInfo to decide the owner badge, and stays 0 until
   * setOwnerId is called.
   */
  private var ownerId: Int = 0
  /**
   * Decides whether the team icon is visible in every user row, and is changed only through
   * setShowTeam so that the list gets redrawn.
   */
  private var showTeam: Boolean = false
  /**
   * Six still face images, indexed by message.count from 0 to 5, or by each countArray entry in
   * three-dice rows, and shown once a roll finishes.
   */
  private val diceResultIcons = intArrayOf(R.drawable.live_dice_result_1,
    R.drawable.live_dice_result_2, R.drawable.live_dice_result_3,
    R.drawable.live_dice_result_4, R.drawable.live_dice_result_5,
    R.drawable.live_dice_result_6)
  /**
   * Seven frames handed to the animated view for ordinary and three-dice rolls; they are never
   * indexed by the result.
   */
  private val diceFrameIcons = intArrayOf(R.drawable.live_dice_frame_1,
    R.drawable.live_dice_frame_2, R.drawable.live_dice_frame_3,
    R.drawable.live_dice_frame_4, R.drawable.live_dice_frame_5,
    R.drawable.live_dice_frame_6, R.drawable.live_dice_frame_7)
  /**
   * Two states, on and off, which serve both as the lantern result table (count 0 or 1) and as the
   * lantern animation frames.
   */
  private val lanternIcons = intArrayOf(R.drawable.live_lantern_on, R.drawable.live_lantern_off)
  /**
   * Three hand images, used the same way as the lanterns, with count 0 to 2 selecting the result.
   */
  private val fingerIcons = intArrayOf(R.drawable.live_finger_1,
    R.drawable.live_finger_2, R.drawable.live_finger_3)
  /**
   * Exposed through isEnabled and setEnabled, and starts as true.
   */
  private var enabled = true

  /**
   * Holder classes that carry a user != null condition call bindUserInfo first and then fill their
   * own content, and some branches also split on msgType.
   */
  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    val message = items[position]
    if (holder is TipsViewHolder) {
      holder.itemView.findViewById<TextView>(R.id.tv_content).text = message.content
      // Tips rows come from msgType 12 with a style other than 1, and from 62 and 64. Those types
      // open the sender's profile, using 0 when the message has no user, and setting
      // movementMethod to null removes any link-click handling from the text view so the tap
      // reaches the listener.
      if ((message?.msgType != 12 &&
                message?.msgType != 62 &&
                message?.msgType != 64)
      ) {
        holder.itemView.findViewById<TextView>(R.id.tv_content).setOnClickListener {
          onMessageClick(message)
        }
      } else {
        holder.itemView.findViewById<TextView>(R.id.tv_content).movementMethod = null
        holder.itemView.findViewById<TextView>(R.id.tv_content).setOnClickListener {
          onUserAvatarClick(message.user?.userId?:0)
        }
      }
    } else if (holder is TextViewHolder && message.user != null) {
      bindUserInfo(message.user!!, holder)
      message.let {
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = message.content
      }
    } else if (holder is InteractViewHolder) {
      holder.itemView.findViewById<TextView>(R.id.tv_content).text = message.content
      // Interact rows come from msgType 12 with style 1, 20, 63, 65 and 902 to 905. Type 12 opens
      // the user's profile, 63 forwards the PK invitation's seats and target, 65 goes through
      // clickJitter, and every other type reports the message itself.
      when (message?.msgType) {
        12 -> {
          holder.itemView.findViewById<TextView>(R.id.tv_content).movementMethod =  null
          holder.itemView.findViewById<TextView>(R.id.tv_content).setOnClickListener {
            onUserAvatarClick(message.user?.userId?:0)
          }
        }
        63 -> {
          holder.itemView.findViewById<TextView>(R.id.tv_content).setOnClickListener {
            // When the invitation has no user, the tap does nothing.
            message.user?.let {
              onPkInviteClick(it, message.sourceSeq, message.targetSeq, message.targetId)
            }
          }
        }
        65 -> {
          clickJitter(holder.itemView.findViewById<TextView>(R.id.tv_content)) {
            onInteractClick()
          }
        }
        else -> {
          holder.itemView.findViewById<TextView>(R.id.tv_content).setOnClickListener {
            onMessageClick(message)
          }
        }
      }
    } else if (holder is DiceViewHolder && message.user != null) {
      bindUserInfo(message.user!!, holder)
      // Sets the upper bound for the result: 3 hands for type 33, 2 lanterns for type 32 and 6
      // faces for dice. It has to match the size of the table indexed below.
      val max = when (message.msgType) {
        33 -> 3
        30 -> 6
        32 -> 2
        else -> 6
      }
      // An out-of-range count is replaced by a random value from 0 until max and saved on the
      // message, so later binds reuse it. For example, msgType 33 with count 5 fails 5 >= 3 and
      // gets 0, 1 or 2.
      if (message.count < 0 || message.count >= max) {
        message.count = Random.nextInt(max)
      }
      val resultIcon: Int
      val frameIcons: IntArray
      // Picks the still image for the result and the frames to animate. Lantern and finger rows
      // animate through their own result tables.
      when (message.msgType) {
        30 -> {
          resultIcon = diceResultIcons[message.count]
          frameIcons = diceFrameIcons
        }
        33 -> {
          resultIcon = fingerIcons[message.count]
          frameIcons = fingerIcons
        }
        32 -> {
          resultIcon = lanternIcons[message.count]
          frameIcons = lanternIcons
        }
        else -> {
          resultIcon = diceResultIcons[message.count]
          frameIcons = diceFrameIcons
        }
      }
      // 动画播放中不重新设置
      if (!holder.itemView.findViewById<GameAnimImageView>(R.id.iv_dice).running) {
        // When the roll has already played, only the final image is shown, so scrolling back does
        // not replay it.
        if (message.diceAnimPlayed) {
          holder.itemView.findViewById<GameAnimImageView>(R.id.iv_dice)
            .setBackgroundResource(resultIcon)
        } else {
          // Marked before the animation starts, so a rebind during or after it takes the static
          // path.
          message.diceAnimPlayed = true
          // The end callback puts the still result image over the last frame, and it uses ?. on
          // the view lookup.
          playDiceAnimation(holder.itemView.findViewById<GameAnimImageView>(R.id.iv_dice),
            frameIcons, message.msgType) {
            holder.itemView.findViewById<GameAnimImageView>(R.id.iv_dice)
              ?.setBackgroundResource(resultIcon)
          }
        }
      }
    } else if (holder is DiceThreeViewHolder && message.user != null) {
      bindUserInfo(message.user!!, holder)
      // A missing countArray ends this row's binding right after the user info is set. An array of
      // any length other than 3 skips the dice entirely.
      val counts = message.countArray ?: return
      if (counts.size == 3) {
        // Each entry indexes the six faces directly, so entries are expected to be 0 to 5. Unlike
        // single-dice rows, no random replacement is applied.
        val resultIcon1 = diceResultIcons[counts[0]]
        val resultIcon2 = diceResultIcons[counts[1]]
        val resultIcon3 = diceResultIcons[counts[2]]
        // 动画播放中不重新设置
        if (!holder.itemView.findViewById<GameAnimImageView>(R.id.iv_dice1).running &&
          !holder.itemView.findViewById<GameAnimImageView>(R.id.iv_dice2).running &&
          !holder.itemView.findViewById<GameAnimImageView>(R.id.iv_dice3).running) {
          if (message.diceAnimPlayed) {
            holder.itemView.findViewById<GameAnimImageView>(R.id.iv_dice1)
              .setBackgroundResource(resultIcon1)
            holder.itemView.findViewById<GameAnimImageView>(R.id.iv_dice2)
              .setBackgroundResource(resultIcon2)
            holder.itemView.findViewById<GameAnimImageView>(R.id.iv_dice3)
              .setBackgroundResource(resultIcon3)
          } else {
            message.diceAnimPlayed = true
            // All three dice use the same frame set and start one after another in the same pass,
            // and each callback sets only its own die's result.
            playDiceAnimation(holder.itemView.findViewById<GameAnimImageView>(R.id.iv_dice1),
              diceFrameIcons, message.msgType) {
              holder.itemView.findViewById<GameAnimImageView>(R.id.iv_dice1)
                ?.setBackgroundResource(resultIcon1)
            }
            playDiceAnimation(holder.itemView.findViewById<GameAnimImageView>(R.id.iv_dice2),
              diceFrameIcons, message.msgType) {
              holder.itemView.findViewById<GameAnimImageView>(R.id.iv_dice2)
                ?.setBackgroundResource(resultIcon2)
            }
            playDiceAnimation(holder.itemView.findViewById<GameAnimImageView>(R.id.iv_dice3),
              diceFrameIcons, message.msgType) {
              holder.itemView.findViewById<GameAnimImageView>(R.id.iv_dice3)
                ?.setBackgroundResource(resultIcon3)
            }
          }
        }
      }
    } else if (holder is LevelUpViewHolder) {
      // Level-up rows (msgType 19) open the user's profile, using 0 when the message has no user.
      holder.itemView.findViewById<TextView>(R.id.tv_content).text = message.content
      holder.itemView.findViewById<TextView>(R.id.tv_content).setOnClickListener {
        onUserAvatarClick(message.user?.userId ?: 0)
      }
    } else if (holder is GuideViewHolder) {
      // Guide rows (msgType 901) report the whole message when tapped.
      holder.itemView.findViewById<TextView>(R.id.tv_content).text = message.content
      holder.itemView.findViewById<TextView>(R.id.tv_content).setOnClickListener {
        onMessageClick(message)
      }
    } else if (holder is RedEnvelopeViewHolder&& message.user != null) {
      bindUserInfo(message.user!!, holder)
      // When packet is null, nothing else in this row is bound.
      message.packet?.apply {
        // Type 2 picks the lucky template, type 3 the timed template and any other type the
        // ordinary one. The timed template also receives total and waitTime divided by 60.
        val stringTmpl = when (type) {
          2 -> {
            context.resources.getString(R.string.live_red_envelope_send_chat_lucky).format(
              message.user?.name
            )
          }
          3 -> {
            context.resources.getString(R.string.live_red_envelope_send_chat_time).format(
              message.user?.name,
              total,
              waitTime / 60
            )
          }
          else -> {
            context.resources.getString(R.string.live_red_envelope_send_chat_ordinary).format(
              message.user?.name
            )
          }
        }
        // An image span from 0 to 6 covers the six-character word packet, so the envelope icon is
        // drawn in its place and the trailing space separates it from the text.
        val builder = SpannableStringBuilder()
        builder.append("packet ")
        builder.setSpan(EmojiImageSpan(context, R.drawable.live_item_chat_red_envelope), 0,
          "packet".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(stringTmpl)
        holder.itemView.findViewById<TextView>(R.id.tv_chat_red_envelope).setText(builder)
        // The count badge appears only when times is above 1: times 3 shows 3, while times 1 hides
        // the badge. Both branches set visibility because holders are reused.
        if (message.times > 1) {
          holder.itemView.findViewById<LinearLayout>(R.id.ll_times).visibility = View.VISIBLE
          holder.itemView.findViewById<TextView>(R.id.tv_chat_red_envelope_times).text = message.times.toString()
        } else {
          holder.itemView.findViewById<LinearLayout>(R.id.ll_times).visibility = View.GONE
        }
      }
    } else if (holder is PkViewHolder) {
      // PK rows (msgType 39) hide everything and drop the click listener when there is no invite.
      if (message.invite != null) {
        // A repeated invitation shows only the separate again text, with no start icon and no
        // listener.
        if (message.isAgain) {
          holder.itemView.findViewById<TextView>(R.id.tv_content).visibility = View.GONE
          holder.itemView.findViewById<ImageView>(R.id.iv_start_pk).visibility = View.GONE
          holder.itemView.findViewById<TextView>(R.id.tv_content_again).visibility = View.VISIBLE
          holder.itemView.findViewById<TextView>(R.id.tv_content_again).text = message.content
        } else {
          holder.itemView.findViewById<TextView>(R.id.tv_content_again).visibility = View.GONE
          holder.itemView.findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
          holder.itemView.findViewById<TextView>(R.id.tv_content).text = message.content
          // With the start icon visible, a left padding of 34 leaves room for it. Without the icon
          // the left padding drops to 10, while the right padding stays 12 in both cases.
          if (message.isPK) {
            holder.itemView.findViewById<ImageView>(R.id.iv_start_pk).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_content)
              .setPadding(getLengthDimen(34), 0, getLengthDimen(12), 0)
          } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_start_pk).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_content)
              .setPadding(getLengthDimen(10), 0, getLengthDimen(12), 0)
          }
          holder.itemView.findViewById<TextView>(R.id.tv_content).setOnClickListener {
            onPkClick()
          }
        }
      } else {
        holder.itemView.findViewById<TextView>(R.id.tv_content).visibility = View.GONE
        holder.itemView.findViewById<ImageView>(R.id.iv_start_pk).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.tv_content_again).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.tv_content).setOnClickListener(null)
      }
    } else if (holder is NoticeViewHolder) {
      // Notice rows (msgType 41) with no content are left unbound.
      if (message.content.isNullOrEmpty()) {
        return
      }
      val icon = EmojiImageSpan(context, R.drawable.live_chat_notice)
      val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.zennerel_color_c17))
      val tvContent = holder.itemView.findViewById<TextView>(R.id.tv_content)
      tvContent.apply {
        // The leading asterisk is a placeholder: the icon span over index 0 to 1 draws the notice
        // image in its place, followed by a fixed label and then the content.
        text = SpannableStringBuilder("*${"【房间公告】："}${message.content}").apply {
          setSpan(icon, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Full width and a four-line limit are set in code because notice rows reuse the tips
        // layout.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT)
        maxLines = 4
        setTextColorRes(R.color.zennerel_color_c6)
      }
      // Rebuilds the text from what was just set, appends the check-details string and colours
      // only those appended characters. For example, text of length 20 plus a 4-character string
      // gets the colour on 20 to 24.
      tvContent.text = SpannableStringBuilder(tvContent.text).apply {
        setSpan(icon, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val details = holder.itemView.context.getString(R.string.live_check_details)
        append(details)
        setSpan(colorSpan, length - details.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      }
      holder.itemView.findViewById<TextView>(R.id.tv_content).setOnClickListener {
        // Tapping the notice goes through openLiveActivity, which a subclass may override.
        openLiveActivity()
      }
    } else if (holder is TipsInteractViewHolder) {
      holder.itemView.findViewById<TextView>(R.id.tv_content).text = message.content
      holder.itemView.findViewById<TextView>(R.id.tv_content).setOnClickListener {
        onTipsClick()
      }
    } else if (holder is CommentLabelViewHolder) {
      // Comment-label rows (msgType 906) take taps on the whole item through clickJitter.
      clickJitter(holder.itemView) {
        onCommentLabelClick()
      }
    }

  }

  /**
   * Returns early when the flag is unchanged, to avoid redrawing every row. Otherwise
   * notifyDataSetChanged rebinds all rows, so bindUserInfo applies the new team visibility.
   */
  fun setShowTeam(showTeam: Boolean) {
    if (this.showTeam == showTeam) {
      return
    }
    this.showTeam = showTeam
    notifyDataSetChanged()
  }

  fun isEnabled() = enabled

  /**
   * Acts only when the adapter's context is a LiveActivity, where it calls showOwnerInfo; in any
   * other context the tap does nothing.
   */
  open fun openLiveActivity() {
    (context as? LiveActivity)?.apply {
      showOwnerInfo()
    }
  }

  /**
   * Maps msgType to view types 1 to 14, which onCreateViewHolder reads. msgType 12 splits on
   * style: style 1 gives 3, an interact row, and any other style gives 2, a tips row. Unlisted
   * types fall back to 1, a plain text row.
   */
  override fun getItemViewType(position: Int): Int {
    val message = items[position]
    return when (message.msgType) {
      12 -> if (message.style == 1) 3 else 2
      35 -> 9
      39 -> 10
      41 -> 11
      59 -> 12
      19 -> 4
      20, 902, 903, 904, 905 -> 5
      30, 32, 33 -> 7
      31 -> 8
      62, 64 -> 2
      63, 65 -> 13
      901 -> 6
      906 -> 14
      else -> 1
    }
  }

  /**
   * Several view types share a holder or a layout: 3, 5 and 13 are all interact rows, notice rows
   * reuse the tips layout, and tips-interact rows reuse the interact layout. Any unknown number
   * becomes a text row.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    return when (viewType) {
      2 -> TipsViewHolder(
        inflater.inflate(R.layout.live_item_chat_message_tips,
          parent,
          false)
      )
      3, 5, 13 -> InteractViewHolder(
        inflater.inflate(R.layout.live_item_chat_message_interact,
          parent,
          false)
      )
      4 -> LevelUpViewHolder(
        inflater.inflate(R.layout.live_item_chat_message_level_upgrade, parent, false))
      6 -> GuideViewHolder(
        inflater.inflate(R.layout.live_item_chat_message_guide, parent, false))
      7 -> DiceViewHolder(
        inflater.inflate(R.layout.live_item_chat_message_dice, parent, false))
      8 -> DiceThreeViewHolder(inflater.inflate(R.layout.live_item_chat_message_dice_three,
        parent, false))
      9 -> RedEnvelopeViewHolder(inflater.inflate(
        R.layout.live_item_chat_message_send_red_envelope,
        parent, false))
      10 -> PkViewHolder(inflater.inflate(R.layout.live_item_chat_message_pk,
        parent, false))
      11 -> NoticeViewHolder(
        inflater.inflate(R.layout.live_item_chat_message_tips,
          parent,
          false)
      )
      12 -> TipsInteractViewHolder(inflater.inflate(R.layout.live_item_chat_message_interact,
        parent,
        false))
      14 -> CommentLabelViewHolder(inflater.inflate(R.layout.live_item_chat_message_commentlabel,
        parent,
        false))
      1 -> TextViewHolder(
        inflater.inflate(R.layout.live_item_chat_message_text,
          parent,
          false)
      )
      else -> TextViewHolder(
        inflater.inflate(R.layout.live_item_chat_message_text,
          parent,
          false)
      )
    }
  }

  /**
   * The listener is registered before onValuesChanged hands over the frames and msgType, so it is
   * already in place for that run. The start event is ignored.
   */
  fun playDiceAnimation(anim: AnimatedValueCallback, frames: IntArray, msgType: Int,
                        callback: () -> Unit) {
    anim.setAnimationListener(object : AnimationCallback {
      override fun onAnimationEnd() {
        callback()
      }

      override fun onAnimationStart() {
      }
    })
    anim.onValuesChanged(frames, msgType)
  }

  /**
   * The holder classes carry no fields. The adapter tells rows apart by class and looks up every
   * view by id on each bind.
   */
  class TipsViewHolder(itemView: View) : BaseViewHolder(itemView)

  class InteractViewHolder(itemView: View) : BaseViewHolder(itemView)

  class TextViewHolder(itemView: View) : BaseViewHolder(itemView)

  class DiceViewHolder(itemView: View) : BaseViewHolder(itemView)

  class NoticeViewHolder(itemView: View) : BaseViewHolder(itemView)

  class DiceThreeViewHolder(itemView: View) : BaseViewHolder(itemView)

  class LevelUpViewHolder(itemView: View) : BaseViewHolder(itemView)

  class GuideViewHolder(itemView: View) : BaseViewHolder(itemView)

  class RedEnvelopeViewHolder(itemView: View) : BaseViewHolder(itemView)

  class PkViewHolder(itemView: View) : BaseViewHolder(itemView)

  class TipsInteractViewHolder(itemView: View) : BaseViewHolder(itemView)

  class CommentLabelViewHolder(itemView: View) : BaseViewHolder(itemView)

  /**
   * Only the four row classes whose layouts hold the user badges are filled, and any other holder
   * returns at once. Each badge is set on both paths because a reused row may still show the
   * previous user's state.
   */
  fun bindUserInfo(user: LiveChatUser, holder: BaseViewHolder) {
    if (holder !is TextViewHolder && holder !is DiceViewHolder && holder !is DiceThreeViewHolder &&
      holder !is RedEnvelopeViewHolder) {
      return
    }
    /**
     * The owner badge appears only when the user's id equals the ownerId stored by setOwnerId.
     */
    holder.itemView.findViewById<ImageView>(R.id.iv_owner)
      .setVisibility(if (ownerId == user.userId) View.VISIBLE else View.GONE)
    if (user.isManager) {
      holder.itemView.findViewById<ImageView>(R.id.iv_manager).visibility = View.VISIBLE
    } else {
      holder.itemView.findViewById<ImageView>(R.id.iv_manager).visibility = View.GONE
    }
    /**
     * setCpLevel is called only for a positive level, and the visibility line below hides the
     * badge for 0 or less.
     */
    if (user.cpLevel > 0) {
      holder.itemView.findViewById<ImageView>(R.id.iv_cp_level).setCpLevel(user.cpLevel)
    }
    holder.itemView.findViewById<ImageView>(R.id.iv_cp_level)
      .setVisibleOrGone(user.cpLevel > 0)

    holder.itemView.findViewById<ImageView>(R.id.iv_guard).setVisibleOrGone(user.isGuard)

    holder.itemView.findViewById<ImageView>(R.id.iv_fame).setVisibleOrGone(user.isFame)

    /**
     * A level card is shown only when the level object exists, is not hidden and has a level above
     * 0; in every other case it is hidden.
     */
    if (user.level?.krypton != null) {
      if (!user.level?.krypton?.isHide!! &&
        user.level?.krypton?.level!! > 0) {
        holder.itemView.findViewById<LevelCardView>(R.id.tv_krypton_level)
          .level = user.level?.krypton?.level!!
        holder.itemView.findViewById<LevelCardView>(R.id.tv_krypton_level)
          .visibility = View.VISIBLE
      } else {
        holder.itemView.findViewById<LevelCardView>(R.id.tv_krypton_level)
          .visibility = View.GONE
      }
    } else {
      holder.itemView.findViewById<LevelCardView>(R.id.tv_krypton_level)
        .visibility = View.GONE
    }

    if (user.level?.voice != null) {
      if (!user.level?.voice?.isHide!! &&
        user.level?.voice?.level!! > 0) {
        holder.itemView.findViewById<LevelCardView>(R.id.tv_voice_level)
          .level = user.level?.voice?.level!!
        holder.itemView.findViewById<LevelCardView>(R.id.tv_voice_level)
          .visibility = View.VISIBLE
      } else {
        holder.itemView.findViewById<LevelCardView>(R.id.tv_voice_level)
          .visibility = View.GONE
      }
    } else {
      holder.itemView.findViewById<LevelCardView>(R.id.tv_voice_level)
        .visibility = View.GONE
    }

    //标签
    if (user.isFresh) {
      holder.itemView.findViewById<AppCompatImageView>(R.id.iv_fresh).visibility = View.VISIBLE
    } else {
      holder.itemView.findViewById<AppCompatImageView>(R.id.iv_fresh).visibility = View.GONE
    }

    if (user.isVIP) {
      holder.itemView.findViewById<AppCompatImageView>(R.id.iv_capacity).visibility = View.VISIBLE
    } else {
      holder.itemView.findViewById<AppCompatImageView>(R.id.iv_capacity).visibility = View.GONE
    }


    /**
     * The gender icon is always shown, and only its image varies.
     */
    holder.itemView.findViewById<ImageView>(R.id.iv_gender).visibility = View.VISIBLE

    //铭牌
    val cardImage = user.cardImage
    if (cardImage != null) {
      holder.itemView.findViewById<AppCompatImageView>(R.id.iv_celebrationUrl).setVisibleOrGone(true)
      holder.itemView.findViewById<AppCompatImageView>(R.id.iv_celebrationUrl).load(cardImage)
    } else {
      holder.itemView.findViewById<AppCompatImageView>(R.id.iv_celebrationUrl).setVisibleOrGone(false)
    }

    /**
     * Only the FEMALE value selects the female icon. Every other gender value, including unknown
     * ones, gets the male icon.
     */
    if (UserGender.FEMALE.value == user.gender) {
      holder.itemView.findViewById<ImageView>(R.id.iv_gender).setImageResource(R.drawable.live_gender_female)
    } else {
      holder.itemView.findViewById<ImageView>(R.id.iv_gender).setImageResource(R.drawable.live_gender_male)
    }

    /**
     * Visibility follows the adapter-wide showTeam flag, while the image follows user.seq: seq 1
     * to 4 each have their own icon, and every other seq uses the team 0 icon.
     */
    holder.itemView.findViewById<AppCompatImageView>(R.id.iv_team).setVisibleOrGone(showTeam)

    when (user.seq) {
      1 -> holder.itemView.findViewById<AppCompatImageView>(R.id.iv_team).setImageResource(
        R.drawable.live_message_team_1)
      2 -> holder.itemView.findViewById<AppCompatImageView>(R.id.iv_team).setImageResource(
        R.drawable.live_message_team_2)
      3 -> holder.itemView.findViewById<AppCompatImageView>(R.id.iv_team).setImageResource(
        R.drawable.live_message_team_3)
      4 -> holder.itemView.findViewById<AppCompatImageView>(R.id.iv_team).setImageResource(
        R.drawable.live_message_team_4)
      else -> holder.itemView.findViewById<AppCompatImageView>(R.id.iv_team).setImageResource(
        R.drawable.live_message_team_0)
    }
    holder.itemView.findViewById<TextView>(R.id.tv_user_name)
        .text = stringOrDefault(user.name)
    /**
     * Taps on the name and on the level area both report the user's id.
     */
    holder.itemView.findViewById<TextView>(R.id.tv_user_name).setOnClickListener {
      onUserClick(user.userId)
    }
    holder.itemView.findViewById<FlexboxLayout>(R.id.ll_guest_level).setOnClickListener {
      onUserClick(user.userId)
    }
  }

  /**
   * Only the second argument decides the result: ownerId ends as that value, or as 0 when it is
   * null.
   */
  fun setOwnerId(oldOwnerId: Int?, ownerId: Int?) {
    this.ownerId = oldOwnerId?:0
    this.ownerId = ownerId?:0
  }

  fun setEnabled(enabled: Boolean) {
    this.enabled = enabled
  }

  /**
   * Called from taps on the name and on the level area in user rows.
   */
  abstract fun onUserClick(userId: Int)

  abstract fun onMessageClick(message: LiveMessage)

  /**
   * Called only for msgType 63 interact rows whose message has a user, with the message's
   * sourceSeq, targetSeq and targetId.
   */
  abstract fun onPkInviteClick(user: LiveChatUser, source: Int, target: Int, targetId: String)

  /**
   * Receives 0 when the message has no user.
   */
  abstract fun onUserAvatarClick(userId: Int)

  /**
   * Called from comment-label rows.
   */
  abstract fun onCommentLabelClick()

  /**
   * Called when the content of a PK invitation that is not a repeat is tapped.
   */
  abstract fun onPkClick()

  /**
   * 点击互动消息
   */
  abstract fun onInteractClick()

  /**
   * 点击互动提示消息
   */
  abstract fun onTipsClick()
}
