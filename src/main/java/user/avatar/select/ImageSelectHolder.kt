/*
 * Binds one avatar-selection list item. It sizes the image square and shows a selected or
 * unselected drawable depending on Image.isSelected.
 */
package user.avatar.select

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.getLengthDimen
import me.zennerel.model.data.media.Image
import me.zennerel.user.R

class ImageSelectHolder(view: View, block: (Int) -> Unit) : RecyclerView.ViewHolder(view) {

    /**
     * Computed once per holder and used as both height and width in bind.
     */
    private val avatarSize = getLengthDimen(8)

    fun bind(image: Image) {
        // Reset on every bind, because a recycled holder's image view gets its size from here.
        itemView.findViewById<ImageView>(R.id.iv_avatar_user).layoutParams.height = avatarSize
        itemView.findViewById<ImageView>(R.id.iv_avatar_user).layoutParams.width = avatarSize

        if (image.isSelected) {
            itemView.findViewById<ImageView>(R.id.iv_avatar_user).setImageResource(R.drawable.user_bg_avatar_point_selected)
        } else {
            itemView.findViewById<ImageView>(R.id.iv_avatar_user).setImageResource(R.drawable.user_bg_avatar_point_unselect)
        }

    }
}
