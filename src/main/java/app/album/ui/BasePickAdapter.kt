/*
 * RecyclerView adapter for choosing images from a list of file paths, in either single-pick or
 * multi-pick mode. Every row uses the mode passed in as viewType. Single-pick rows report a tap
 * through onSingleImageClick. Multi-pick rows show a selection marker whose click handler checks
 * the selection cap and the file size before calling onSelectionAdded, or removes the path on
 * deselect. The selected list is shared state: it is read during binding, changed by the click
 * handler and replaceSelected, and handed to subclasses.
 */
package app.album.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.download.FileManager
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.load
import app.ui.util.toastShort
import me.zennerel.core.R
import java.io.File

/**
 * viewType picks the row layout for the whole adapter: 0 means single pick, 1 means multi pick,
 * and any other value falls back to single pick.
 */
abstract class BasePickAdapter(private val context: Context,
                               private val fileList: ArrayList<String>,
                               selectedImages: List<String>?,
                               private val maxSelect: Int,
                               private val viewType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    val selected = ArrayList<String>()

    /**
     * A null or empty starting selection leaves selected empty.
     */
    init {
        if (!selectedImages.isNullOrEmpty()) {
            this.selected.addAll(selectedImages)
        }
    }

    /**
     * Returns the same list instance as selected, not a copy.
     */
    val selectedPaths: ArrayList<String>
        get() = this.selected

    public override fun getItemCount(): Int {
        return this.fileList.size
    }

    override fun getItemViewType(position: Int): Int {
        return this.viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SinglePickHolder) {
            val path = this.fileList[position]
            holder.itemView.findViewById<ImageView>(R.id.iv_single_image).load(FileManager.toFileUri(path))
            holder.itemView.setOnClickListener {
                onSingleImageClick(path)
            }
        } else if (holder is MultiPickHolder) {
            val path = this.fileList[position]
            val ivSelected = holder.itemView.findViewById<ImageView>(R.id.iv_selected)
            // The marker is made visible on every bind, so a recycled row always shows it.
            ivSelected.visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_multi_image).load(FileManager.toFileUri(path))
            // The icon is chosen on each bind from whether the path is in selected. This is why
            // the click handler calls notifyItemChanged after a change.
            if (selected.contains(path)) {
                holder.itemView.findViewById<ImageView>(R.id.iv_selected).setImageResource(R.drawable.item_selected)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_selected).setImageResource(R.drawable.item_default)
            }

            holder.itemView.findViewById<ImageView>(R.id.iv_selected).setOnClickListener {
                // Adding is refused with a toast when selected already holds maxSelect paths. The
                // early return also skips notifyItemChanged and the count callback.
                if (!this@BasePickAdapter.selected.contains(path)) {
                    if (this@BasePickAdapter.selected.size >= this@BasePickAdapter.maxSelect) {
                        context.toastShort { context.getString(R.string.base_select_max_img, maxSelect) }
                        return@setOnClickListener
                    }
                    // File.length returns 0 for a missing file, so such a path passes the size
                    // check.
                    val file = File(path)
                    val fileSize = file.length()
                    // The limit is 30 × 1024 × 1024 = 31,457,280 bytes. A larger file is only
                    // added if the user confirms in the dialog.
                    if (fileSize > 30 * 1024 * 1024L) {
                        showImageTooLargeDialog(holder.itemView.context, path, position)
                    } else {
                        // The handler does not add path to selected itself. The list is passed to
                        // onSelectionAdded, which does the adding.
                        onSelectionAdded(selected, path, position)
                    }
                } else if (this@BasePickAdapter.selected.contains(path)) {
                    this@BasePickAdapter.selected.remove(path)
                }
                // These two calls run straight after the click. In the large-file case they run
                // before the user answers the dialog.
                notifyItemChanged(position)
                onSelectionCountChanged(this@BasePickAdapter.selected.size)
            }

            holder.itemView.findViewById<ImageView>(R.id.iv_multi_image).setOnClickListener {
                // Preview gets the row position, not the path.
                onImagePreview(position)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        when (viewType) {
            0 -> {
                view = this.inflater.inflate(R.layout.common_item_album_image_single_pick, parent, false)
                return SinglePickHolder(view)
            }
            1 -> {
                view = this.inflater.inflate(R.layout.common_item_album_image_multi_pick, parent, false)
                return MultiPickHolder(view)
            }
            else -> {
                view = this.inflater.inflate(R.layout.common_item_album_image_single_pick, parent, false)
                return SinglePickHolder(view)
            }
        }
    }

    /**
     * The positive button goes down the same onSelectionAdded path as a normal add. Cancel only
     * closes the dialog, through the shared DismissListener.
     */
    fun showImageTooLargeDialog(context: Context, path: String, position: Int) {
        dialogBuilder(context)
                .setTitle(context.getString(R.string.hint))
                .setMessage(context.getString(R.string.image_too_large_hint))
                .setPositiveButton(context.getString(R.string.continues)) { di, which ->
                    onSelectionAdded(selected, path, position)
                }.setNegativeButton(context.getString(R.string.cancel), DismissListener.instance)
                .create().apply {
                    disableAssistAndAutoFill()
                }.show()
    }

    /**
     * Replaces the contents of selected in place and returns that same list, so selectedPaths sees
     * the new paths.
     */
    fun replaceSelected(addedPhotos: ArrayList<String>): ArrayList<String> {
        this.selected.clear()
        this.selected.addAll(addedPhotos)
        return this.selected
    }

    // add method to act when a new item is selected.
    abstract fun onSelectionAdded(selectedItems: ArrayList<String>,
                                  addedPath: String,
                                  position: Int)

    // add method to act when selection count changes.
    abstract fun onSelectionCountChanged(selectedCount: Int)

    // add method to act when single image is clicked.
    abstract fun onSingleImageClick(path: String)

    // add method to act when multi image is clicked.
    abstract fun onImagePreview(position: Int)

    inner class SinglePickHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class MultiPickHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
