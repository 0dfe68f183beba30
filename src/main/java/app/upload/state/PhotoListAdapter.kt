/*
 * Binds a grid of photo slots. DEFAULT-style images show the picture, its upload state and, in
 * slot 0, the avatar marker. Items of any other style, such as the ADD_HOLDER placeholders, show a
 * charm percentage. setList pads lists to six slots, and replaceWithPlaceholder removes a photo
 * and appends a placeholder. moveItem reorders items during drags, which the long-click listener
 * starts through the helper given to setItemTouchHelper. Subclasses handle taps on photos and on
 * charm slots.
 */
package app.upload.state

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.settings.AppSettings2
import app.ui.util.clickJitter
import com.bumptech.glide.load.MultiTransformation
import me.zennerel.model.data.media.Image
import me.zennerel.model.data.media.ImageStyle
import me.zennerel.model.data.media.ImageUploadState
import me.zennerel.user.R
import user.databinding.PhotoUploadBinding

/**
 * Title: PhotoListAdapter
 *
 * Description: 图片列表适配器
 */
abstract class PhotoListAdapter : BaseBindingAdapter<Image, PhotoUploadBinding>() {
    /**
     * Stays null until setItemTouchHelper is called; until then a long press starts no drag.
     */
    private var itemTouchHelper: PhotoItemTouchHelper? = null
    override fun getLayoutId(): Int = R.layout.user_item_photo_update_list
    /**
     * A reused buffer: getNamedImages returns the same instance every time and clears it on the
     * next call.
     */
    private val images = ArrayList<Image>()
    private val data get() = getItems()
    /**
     * Read once when the adapter is built, so later account changes are not seen here.
     */
    private val currentUserName: String? = AppSettings2.getInstance().userAccountLoginSocialAvatarName

    // 点击图片
    abstract fun onPhotoClick(position: Int)

    // 点击魅力值
    abstract fun onCharmClick()

    /**
     * 更换图片占位符
     */
    fun replaceWithPlaceholder(position: Int) {
        // The slot count stays the same. Removing index 2 from six items shifts the later items
        // left and appends a placeholder at index 5. An index out of range makes removeAt throw.
        data.removeAt(position)
        val placeImage = Image()
        placeImage.style = ImageStyle.ADD_HOLDER
        data.add(placeImage)
        notifyDataSetChanged()
    }

    // 根据position选中图片
    fun getImageAt(position: Int): Image? {
        // Positions past the end give null, but negative positions are not checked.
        if (position >= data.size) {
            return null
        }
        return data[position]
    }

    // 获取有名字的图片
    fun getNamedImages(): ArrayList<Image> {
        images.clear()
        for (image in data) {
            if (!image.name.isNullOrEmpty()) {
                images.add(image)
            }
        }
        return images
    }

    // 设置拖拽帮助类
    fun setItemTouchHelper(itemTouchHelper: PhotoItemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper
    }

    // 用占位图片补足6个
    fun setList(list: ArrayList<Image>) {
        // The caller's own list is changed as well: four images get placeholders added at indices
        // 4 and 5. Lists of six or more are left as they are.
        if (list.size < 6) {
            for (index in list.size until 6) {
                val placeImage = Image()
                placeImage.style = ImageStyle.ADD_HOLDER
                list.add(placeImage)
            }
        }
        val items = ArrayList(list)
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindItem(
        holder: BindingViewHolder<PhotoUploadBinding>,
        position: Int,
        data: Image,
        binding: PhotoUploadBinding
    ) {
        val photoNumTV = binding.root.findViewById<TextView>(R.id.tv_photo_num)
        photoNumTV.text = "${position + 1}"
        if (data.style === ImageStyle.DEFAULT) { // 展示图片
            binding.root.clickJitter {
                onPhotoClick(position)
            }
            // Returning false leaves the long click unconsumed after the drag starts.
            binding.root.setOnLongClickListener {
                itemTouchHelper?.startDrag(holder)
                false
            }
            binding.setShowCharm(false)
            if (position == 0) {
                binding.setShowAvatar(true)
                // The system-avatar tip shows when slot 0 holds the default avatar name or the
                // current user's social avatar name. The tip says which of the two it is.
                if (data.name == binding.root.context.getString(R.string.user_avatar_default_name)
                    || data.name == currentUserName
                ) {
                    binding.setShowSystemAvatar(true)
                    val imageTips = if (data.name == currentUserName) {
                        binding.root.resources.getString(R.string.user_me_social_avatar)
                    } else {
                        binding.root.resources.getString(R.string.user_me_default_avatar)
                    }
                    val imageTipsSpannableString = SpannableString(imageTips)
                    val foregroundColor = ForegroundColorSpan(
                        binding.root.resources.getColor(R.color.zennerel_color_c17)
                    )
                    // Colors the first five characters, so the tip string must be at least five
                    // long or setSpan throws.
                    imageTipsSpannableString
                        .setSpan(
                            foregroundColor,
                            0,
                            5,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    binding.currentAvatarText.text = imageTipsSpannableString
                } else {
                    binding.setShowSystemAvatar(false)
                }
            } else {
                binding.setShowAvatar(false)
                binding.setShowSystemAvatar(false)
            }
            // CenterCrop, then rounded corners with radius 0 and margin 0.
            com.bumptech.glide.Glide.with(holder.itemView.rootView.context)
                .load(data.imageUrl)
                .transform(
                    MultiTransformation(
                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        jp.wasabeef.glide.transformations.RoundedCornersTransformation(0, 0)
                    )
                )
                .into(binding.photoImage)
            // 图片状态展示
            when (data.uploadState) {
                // Only DEFAULT hides the progress bar directly. Every state sets binding.upload.
                ImageUploadState.DEFAULT -> {
                    val loadingBar =
                        holder.itemView.findViewById<ProgressBar>(R.id.bar_upload_avatar)
                    loadingBar.visibility = View.GONE
                    binding.photoImage.animate().alpha(1.0f).start()
                    binding.setUpload(false)
                }
                // The image is dimmed to half while uploading and restored to full on DEFAULT,
                // COMPLETE or FAILED.
                ImageUploadState.UPLOADING -> {
                    val alpha = 0.5f
                    binding.photoImage.animate().alpha(alpha).start()
                    binding.setUpload(true)
                }
                ImageUploadState.COMPLETE, ImageUploadState.FAILED -> {
                    val alpha = 1.0f
                    binding.photoImage.animate().alpha(alpha).start()
                    binding.setUpload(false)
                }
            }
        } else { // 魅力值
            // A recycled view may still carry a photo's long-click listener, so it is cleared here
            // to keep placeholders from starting a drag.
            binding.root.setOnLongClickListener(null)
            binding.setShowAvatar(false)
            binding.setShowCharm(true)
            binding.setUpload(false)
            // Positions 4 and 5 are fixed at 100% and 150%. Other positions use 10 + 20 ×
            // position, for example 10% at position 0 and 70% at position 3. The value is written
            // into the item while it is bound.
            when (position) {
                4 -> data.charm = "100%"
                5 -> data.charm = "150%"
                else -> {
                    val start = 10 + 20 * position
                    val charm = "$start%"
                    data.charm = charm
                }
            }
            binding.currentCharmText.text =
                binding.root.context.getString(R.string.user_modify_charm, data.charm)
            binding.photoImage.setImageResource(R.color.zennerel_color_c12)
            binding.root.clickJitter {
                onCharmClick()
            }
        }
    }

    /**
     * 移动条目
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        // This local name shadows the property, so the list is reached through this.data.
        val data = data[fromPosition]
        this.data.removeAt(fromPosition)
        this.data.add(toPosition, data)
        notifyItemMoved(fromPosition, toPosition)
        // Rebinds every position between the two ends, so slot numbers, the slot 0 avatar marker
        // and charm values refresh. Moving from 1 to 4 rebinds positions 1 through 4.
        notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1)
    }
}
