/*
 * Manages a grid of square photo slots with an add placeholder. setImages, addImages and
 * removeImage edit the item list and add an ADD_HOLDER item at the end when fewer than three
 * entries remain. Each of them refreshes every row and then reports through setHasPhotos whether
 * any DEFAULT photo is left. bindItem draws DEFAULT items as removable photos and anything else as
 * an add button. Subclasses supply the photo-click, add-click and has-photos reactions.
 */
package app.album.ui

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.binding3.PhotoBaseBinding
import app.ui.util.ScreenUtils
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.loadRoundedImage
import app.ui.util.stringOrDefault
import app.ui.util.toArrayList
import me.zennerel.core.R
import me.zennerel.model.data.media.Image
import me.zennerel.model.data.media.ImageStyle

abstract class SpamPhotoAdapter : BaseBindingAdapter<Image, PhotoBaseBinding>() {

    override fun getLayoutId(): Int = R.layout.spam_item_photo

    @SuppressLint("ClickableViewAccessibility")
    override fun bindItem(holder: BindingViewHolder<PhotoBaseBinding>, position: Int, data: Image, binding: PhotoBaseBinding) {
        binding.run {
            val context = root.context
            // Cells are square, each a third of what remains of the screen width after
            // getLengthDimen(48) is subtracted.
            val width = (ScreenUtils.getScreenWidth(context) - getLengthDimen(48)) / 3
            rootLayout.layoutParams.width = width
            rootLayout.layoutParams.height = width
            if (data.style == ImageStyle.DEFAULT) {
                // position is captured at bind time. This stays correct because every list edit
                // calls notifyDataSetChanged, which rebinds all rows.
                root.clickJitter { onPhotoClick(position) }
                imageView2.visibility = View.VISIBLE
                imageView1.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView1.loadRoundedImage(data.imagePath.stringOrDefault(), getLengthDimen(4).toFloat())
                imageView2.clickJitter { removeImage(position) }
            } else {
                imageView2.visibility = View.GONE
                imageView1.scaleType = ImageView.ScaleType.CENTER_INSIDE
                imageView1.setImageResource(R.drawable.common_spam_add_photo)
                root.clickJitter { onAddClick() }
            }
        }
    }

    fun removeImage(position: Int) {
        getItems().removeAt(position)
        if (getItems().size < 3) {
            // all is true for an empty list too, so removing the last photo leaves just the
            // placeholder. For example, three photos minus one gives two photos plus a
            // placeholder.
            if (getItems().all { it.style == ImageStyle.DEFAULT }) {
                val holder = Image()
                holder.style = ImageStyle.ADD_HOLDER
                getItems().add(holder)
            }
        }
        notifyDataSetChanged()
        setHasPhotos(countPhotos() != 0)
    }

    fun setImages(list: List<Image>?) {
        getItems().clear()
        list?.filter { it.imagePath?.isNotEmpty().booleanOrDefault() }?.let(getItems()::addAll)
        // Three or more kept photos get no placeholder.
        if (getItems().size < 3) {
            val holder = Image()
            holder.style = ImageStyle.ADD_HOLDER
            getItems().add(holder)
        }
        notifyDataSetChanged()
        setHasPhotos(countPhotos() != 0)
    }

    /**
     * 获取举报图片的数量
     */
    fun countPhotos(): Int {
        return getItems().count { it.style == ImageStyle.DEFAULT }
    }

    /**
     * 计算有路径的图片列表
     */
    fun getPhotos(): ArrayList<Image> {
        return getItems()
                .filter { it.style == ImageStyle.DEFAULT && it.imagePath?.isNotEmpty().booleanOrDefault() }
                .toArrayList()
    }

    fun addImages(list: List<Image>?) {
        if (list != null) {
            val targetList = list.filter { it.imagePath?.isNotEmpty().booleanOrDefault() }
            // The index is taken before the check and used only when a placeholder exists, which
            // is then the last item, so new photos go just before it.
            val index = getItems().size - 1 // 有占位图时,占位图就是最后一个
            if (getItems().any { it.style == ImageStyle.ADD_HOLDER }) {
                // 有占位图,就以占位图为锚点执行替换
                getItems().addAll(index, targetList) // 把目标元素添加进去
                // Trimming from the end drops the placeholder first. For example, [photo, holder]
                // plus three new photos gives five items, which are cut to [photo, new1, new2].
                while (getItems().size > 3) { // 去掉多余的为图
                    getItems().removeAt(getItems().size - 1)
                }
                notifyDataSetChanged()
            } else {
                // 没有占位图,说明已满图
                getItems().addAll(targetList)
                if (getItems().size < 3) {
                    val holder = Image()
                    holder.style = ImageStyle.ADD_HOLDER
                    getItems().add(holder)
                }
                notifyDataSetChanged()
            }
        }
        // This runs even when list is null.
        setHasPhotos(countPhotos() != 0)
    }

    /**
     * is has any photo
     */
    abstract fun setHasPhotos(hasPhotos: Boolean)

    abstract fun onPhotoClick(position: Int)

    abstract fun onAddClick()
}
