/*
 * Renders a list of system messages, choosing a row layout from each message's messageType and
 * filling it from the first element of its IM message. Text elements are shown as text. Custom
 * elements carry a JSON payload that is parsed for an image URL, a web link or a typed target.
 * Every row shows or hides a time label based on hasTime, and taps and long presses are forwarded
 * to the SystemMessagePresenter. The adapter only reads the shared messages list and never changes
 * it.
 */
package im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chatroom.create.SystemMessagePresenter
import app.ui.util.getLengthDimen
import app.ui.util.loadRoundedImage
import app.ui.util.stringOrDefault
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMTextElem
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import me.zennerel.im.R
import me.zennerel.im.model.SystemMessage
import me.zennerel.im.widget.TextViewCompat
import org.json.JSONObject

class SystemMessageAdapter(private val context: Context,
                           private val messages: ArrayList<SystemMessage>,
                           private val presenter: SystemMessagePresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    override fun getItemCount() = messages.size

    // Maps the message type to the view type used by onCreateViewHolder
    override fun getItemViewType(position: Int): Int {
        val message = messages[position]
        // For example, messageType 8 becomes view type 17, which onCreateViewHolder turns into a
        // WebMessageViewHolder. Any unmapped type falls back to the default view type, which
        // reaches the Unknown holder.
        return when (message.messageType) {
            1 -> 2
            9 -> 4
            8 -> 17
            37 -> 21
            // View type 92 has no branch in onCreateViewHolder, so these messages also get an
            // UnknownMessageViewHolder.
            999 -> 92
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]

        // Each holder class corresponds to one view type chosen in onCreateViewHolder, so exactly
        // one branch runs per bind.
        when (holder) {
            is TextMessageViewHolder -> holder.bind(message, position)
            is ImageMessageViewHolder -> holder.bind(message, position)
            is WebMessageViewHolder -> holder.bind(message, position)
            is TargetMessageViewHolder -> holder.bind(message, position)
            is UnknownMessageViewHolder -> holder.bind(message, position)
        }
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            // The web and target rows share one layout, and the text and unknown rows share
            // another; only the binding logic differs.
            17 -> WebMessageViewHolder(inflater.inflate(R.layout.im_item_system_message_web, container, false))
            21 -> TargetMessageViewHolder(inflater.inflate(R.layout.im_item_system_message_web, container, false))
            4 -> ImageMessageViewHolder(inflater.inflate(R.layout.im_item_system_message_image, container, false))
            2 -> TextMessageViewHolder(inflater.inflate(R.layout.im_item_system_message_text, container, false))
            else -> {
                UnknownMessageViewHolder(inflater.inflate(R.layout.im_item_system_message_text, container, false))
            }
        }
    }

    inner class TextMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)
        private val contentView: TextViewCompat = itemView.findViewById(R.id.tv_content)

        fun bind(message: SystemMessage, position: Int) {
            // Only element 0 is read. If it is not a TIMTextElem, the bind changes nothing on the
            // row.
            val elem = message.timMessage.getElement(0)
            if (elem is TIMTextElem) {
                contentView.setTextCompat(elem.text)

                if (message.hasTime) {
                    timeView.visibility = View.VISIBLE
                    timeView.text = message.displayTime
                } else {
                    timeView.visibility = View.GONE
                }

                // Returning true consumes the long press. The presenter receives the text, the
                // message and the position captured at bind time.
                contentView.setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View): Boolean {
                        presenter.showMessageOptions(elem.text, message, position)
                        return true
                    }
                })
            }
        }
    }

    inner class ImageMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)
        private val imageView: ImageView = itemView.findViewById(R.id.iv_image)

        fun bind(message: SystemMessage, position: Int) {
            val elem = message.timMessage.getElement(0)
            if (elem is TIMCustomElem) {
                // Kotlin's String(ByteArray) decodes the custom payload as UTF-8 before it is
                // parsed as JSON.
                val json = String(elem.data)
                // optString returns an empty string when the "url" key is missing, so url is never
                // null.
                val url = JSONObject(json).optString("url")

                imageView.loadRoundedImage(url.stringOrDefault(),
                        radius = 16.getLengthDimen())

                if (message.hasTime) {
                    timeView.visibility = View.VISIBLE
                    timeView.text = message.displayTime
                } else {
                    timeView.visibility = View.GONE
                }

                imageView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The same URL is passed as both arguments of previewImages.
                        presenter.previewImages(url, url)
                    }
                })

                imageView.setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View): Boolean {
                        // The long press hands the image URL, the message and the bind-time
                        // position to the presenter and consumes the event.
                        presenter.showImageOptions(url, message, position)
                        return true
                    }
                })

            }
        }
    }

    inner class WebMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)
        private val webLayout: LinearLayout = itemView.findViewById(R.id.ll_web)
        private val iconView: ImageView = itemView.findViewById(R.id.iv_image)
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)
        /**
         * Glide shows the same default avatar drawable while loading, on error and when the model
         * is null. The image is center-cropped first, then only its top corners are rounded with
         * radius 16 and margin 0.
         */
        private val requestOptions = RequestOptions().placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .fallback(R.drawable.ic_default_avatar)
                .transform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(16, 0, RoundedCornersTransformation.CornerType.TOP)))

        fun bind(message: SystemMessage, position: Int) {
            val elem = message.timMessage.getElement(0)
            if (elem is TIMCustomElem) {
                val json = String(elem.data)
                val jsonData = JSONObject(json)
                // The "url", "icon" and "content" keys each read as an empty string when absent.
                val url = jsonData.optString("url")
                val iconUrl = jsonData.optString("icon")
                val content = jsonData.optString("content")

                // A payload without content hides the text line, so the row shows only the icon
                // and the time.
                if (content.isEmpty()) {
                    contentView.visibility = View.GONE
                } else {
                    contentView.visibility = View.VISIBLE
                    contentView.text = content
                }

                // The load is tied to the adapter's context, and the result goes into this
                // holder's icon view.
                Glide.with(context).load(iconUrl).apply(requestOptions).into(iconView)

                if (message.hasTime) {
                    timeView.visibility = View.VISIBLE
                    timeView.text = message.displayTime
                } else {
                    timeView.visibility = View.GONE
                }

                webLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The url read at bind time is captured, so a tap opens the link of the
                        // message last bound to this holder.
                        presenter.openUrl(url)
                    }
                })
            }
        }
    }

    /**
     * Uses the web layout but decides its click action from targetType instead of opening a plain
     * URL.
     */
    inner class TargetMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)
        private val webLayout: LinearLayout = itemView.findViewById(R.id.ll_web)
        private val iconView: ImageView = itemView.findViewById(R.id.iv_image)
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)
        private val requestOptions = RequestOptions().placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .fallback(R.drawable.ic_default_avatar)
                .transform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(16, 0, RoundedCornersTransformation.CornerType.TOP)))


        fun bind(message: SystemMessage, position: Int) {
            val elem = message.timMessage.getElement(0)
            if (elem is TIMCustomElem) {
                val json = String(elem.data)
                val jsonData = JSONObject(json)

                val targetId = jsonData.optString("targetId")
                // optInt yields 0 when "targetType" is missing or not a number.
                val targetType = jsonData.optInt("targetType")
                val iconUrl = jsonData.optString("icon")
                val content = jsonData.optString("content")
                val topicName = jsonData.optString("topicName")

                if (content.isEmpty()) {
                    contentView.visibility = View.GONE
                } else {
                    contentView.visibility = View.VISIBLE
                    contentView.text = content
                }

                Glide.with(context).load(iconUrl).apply(requestOptions).into(iconView)

                if (message.hasTime) {
                    timeView.visibility = View.VISIBLE
                    timeView.text = message.displayTime
                } else {
                    timeView.visibility = View.GONE
                }

                webLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {

                        // targetType 1 opens targetId as a deep link. targetType 2 opens targetId
                        // titled with topicName. Any other value, including the 0 from a missing
                        // key, leaves the tap without effect.
                        when (targetType) {
                            1 -> presenter.openDeepLink(targetId)
                            2 -> presenter.openLinkWithTitle(targetId, topicName)
                        }

                    }
                })
            }
        }
    }

    /**
     * Ignores the message content entirely and sets no click or long-press listeners.
     */
    inner class UnknownMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)
        private val contentView: TextViewCompat = itemView.findViewById(R.id.tv_content)

        fun bind(message: SystemMessage, position: Int) {
            // Shows a fixed localized placeholder string instead of the message body.
            contentView.text = context.getString(R.string.im_message_unknown_type)
            if (message.hasTime) {
                timeView.visibility = View.VISIBLE
                timeView.text = message.displayTime
            } else {
                timeView.visibility = View.GONE
            }
        }
    }
}
