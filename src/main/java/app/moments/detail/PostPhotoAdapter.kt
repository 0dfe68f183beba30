/*
 * Lays out up to nine photo URLs, plus a trailing add-photo tile while fewer than nine photos are
 * shown. The tile is the addPlaceholder string kept inside photoUrlSet itself, so view types,
 * counts and insert positions all come from that one list. The constructor's list is used directly
 * and gets the tile appended at construction. Photo rows report taps and deletions through the
 * callbacks, and getPhotoUrlsWithoutAdd returns the photos without the tile.
 */
package app.moments.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.loadRoundedImage
import me.zennerel.moments.R

class PostPhotoAdapter(
    val context: Context,
    val photoUrlSet: ArrayList<String>,
    val onPhotoClicked: (position: Int) -> Unit,
    val onAddPhotoClick: () -> Unit,
    val onRemovePhoto: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Trailing placeholder item shown as the add-photo button
    val addPlaceholder = "Add"

    private var marginPx: Int = getLengthDimen(4)

    init {
        photoUrlSet.add(addPlaceholder)
    }

    override fun getItemCount(): Int {
        return photoUrlSet.size
    }

    override fun getItemViewType(position: Int): Int {
        // Any entry equal to the placeholder string gets type 1, the add tile; every other entry
        // is a photo.
        return if (addPlaceholder == photoUrlSet[position]) 1 else 0
    }

    /**
     * Returns the tile's index if the tile is last, otherwise the index just past the end.
     */
    fun getAddPosition(): Int {
        return when {
            photoUrlSet.isEmpty() -> 0
            addPlaceholder == photoUrlSet.last() -> photoUrlSet.size - 1
            else -> photoUrlSet.size
        }
    }

    fun getPhotoUrlsWithoutAdd(): ArrayList<String> {
        val photoUrls = ArrayList<String>()
        photoUrls.addAll(this.photoUrlSet)
        val lastIndex = photoUrls.size - 1
        if (lastIndex >= 0 && addPlaceholder == photoUrls[lastIndex]) {
            photoUrls.removeAt(lastIndex)
        }
        return photoUrls
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PhotoViewHolder) {
            (holder as PhotoViewHolder).bindPhoto(photoUrlSet[position], position)
        } else if (holder is AddPhotoViewHolder) {
            (holder as AddPhotoViewHolder).bindAdd()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            PhotoViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.moments_item_post_photo, parent, false)
            )
        } else {
            AddPhotoViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.moments_item_post_add_photo, parent, false)
            )
        }
    }

    fun setPhotos(photos: ArrayList<String>) {
        // Trims the caller's list in place. Removing index 8 repeatedly keeps the first eight and
        // the last entry, so 12 photos keep photos 1 to 8 and photo 12.
        while (photos.size > 9) {
            photos.removeAt(8)
        }
        photoUrlSet.clear()
        photoUrlSet.addAll(photos)
        // With nine photos, no add tile is appended.
        if (photoUrlSet.size < 9) {
            photoUrlSet.add(addPlaceholder)
        }
        notifyDataSetChanged()
    }

    /**
     * Assumes the tile is last. Below nine entries, the photo goes just before the tile. At
     * exactly nine entries, the tile slot at index 8 is overwritten, leaving nine photos and no
     * tile. Larger lists are left unchanged.
     */
    fun addPhoto(photoUrl: String) {
        val addIndex = photoUrlSet.size - 1
        if (photoUrlSet.size < 9) {
            photoUrlSet.add(addIndex, photoUrl)
            notifyItemInserted(addIndex)
        } else if (photoUrlSet.size == 9) {
            photoUrlSet[8] = photoUrl
            notifyItemChanged(addIndex)
        }
    }

    fun addPhotos(photos: ArrayList<String>) {
        if (photos.isEmpty()) {
            return;
        }
        val addIndex = photoUrlSet.size - 1
        // The tile is counted out. With 4 photos plus the tile and 3 new photos, 5+3-1=7 is under
        // nine, so they go before the tile. With 5 new photos the total reaches nine, so the tile
        // is dropped and the photos are appended. Anything beyond that is ignored.
        if (photoUrlSet.size + photos.size - 1 < 9) {
            photoUrlSet.addAll(addIndex, photos)
            notifyItemRangeInserted(addIndex, photos.size)
        } else if (photoUrlSet.size + photos.size - 1 == 9) {
            photoUrlSet.removeAt(addIndex)
            photoUrlSet.addAll(photos)
            notifyItemChanged(addIndex)
            notifyItemRangeInserted(addIndex + 1, photos.size - 1)
        }
    }

    fun removePhoto(position: Int) {
        photoUrlSet.removeAt(position)
        notifyItemRemoved(position)
        // Rows from the removed position onward are refreshed so that positions captured at bind
        // time match again.
        var count = photoUrlSet.size - position
        if (count < 0) {
            count = 0
        }
        notifyItemRangeChanged(position, count)
        val lastIndex = photoUrlSet.size - 1
        // If the list becomes empty, no tile is added. Otherwise the tile is restored when it is
        // missing and fewer than nine entries remain.
        if (lastIndex >= 0) {
            if (addPlaceholder != photoUrlSet.last() && photoUrlSet.size < 9) {
                photoUrlSet.add(addPlaceholder)
                notifyItemInserted(8)
            }
        }
    }

    inner class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindPhoto(photoUrl: String, position: Int) {
            itemView.findViewById<ImageView>(R.id.iv_photo).scaleType =
                ImageView.ScaleType.CENTER_CROP
            itemView.findViewById<ImageView>(R.id.iv_photo)
                .loadRoundedImage(photoUrl, marginPx)

            itemView.findViewById<ImageView>(R.id.iv_delete).clickJitter {
                // bindingAdapterPosition is read at click time, unlike the position captured for
                // onPhotoClicked, so a deletion uses the row's current index.
                removePhoto(bindingAdapterPosition)
                onRemovePhoto()
            }

            itemView.clickJitter {
                onPhotoClicked(position)
            }
        }
    }

    inner class AddPhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindAdd() {
            itemView.clickJitter {
                onAddPhotoClick()
            }
        }
    }
}
