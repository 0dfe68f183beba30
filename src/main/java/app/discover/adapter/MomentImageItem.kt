/*
 * Abstract list adapter that shows each image URL string as a rounded, center-cropped moment
 * thumbnail. Subclasses decide what a click does through onImageClick.
 */
package app.discover.adapter

import android.widget.ImageView
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.moment.MomentImageBinding
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.loadRoundedImage
import me.zennerel.call.R

abstract class  MomentImageItem : BaseBindingAdapter<String, MomentImageBinding>() {
    override fun getLayoutId(): Int = R.layout.moments_item_image

    abstract fun onImageClick(position:Int)

    override fun bindItem(holder: BindingViewHolder<MomentImageBinding>, position: Int, data: String, binding: MomentImageBinding) {
        binding.image.scaleType=ImageView.ScaleType.CENTER_CROP
        binding.image.loadRoundedImage(data,2,R.color.color_dacbee,PictureType.MOMENT)
        // Clicks go through clickJitter, and the position handed over is the one captured at bind
        // time.
        binding.image.clickJitter {
            onImageClick(position)
        }
    }
}
