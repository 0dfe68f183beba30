/*
 * Shows a RecyclerView list of album folders, one row per AlbumImage, with the folder's top image,
 * its name and how many children it has. Rows are inflated from a single layout in
 * onCreateViewHolder and filled in onBindViewHolder. Tapping a row passes that AlbumImage to the
 * activity's showAlbumChilds.
 */
package app.album.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.download.FileManager
import app.ui.util.load
import app.ui.util.stringOrDefault
import me.zennerel.common.activity.AlbumCompatActivity
import me.zennerel.core.R
import me.zennerel.model.data.media.AlbumImage

class AlbumFolderAdapter(private val activity: AlbumCompatActivity,
                         private val mList: List<AlbumImage>) : RecyclerView.Adapter<AlbumFolderAdapter.FolderHolder>() {
    private val inflater = LayoutInflater.from(activity)

    override fun getItemCount(): Int {
        return this.mList.size
    }

    override fun onBindViewHolder(holder: FolderHolder, position: Int) {

        // The views are looked up by id on every bind, because FolderHolder keeps no view
        // references.
        val image = this.mList[position]
        // The path goes through stringOrDefault before FileManager.toFileUri, so a null
        // topImagePath never reaches the URI conversion.
        holder.itemView.findViewById<android.widget.ImageView>(R.id.iv_top_image).load(FileManager.toFileUri(image.topImagePath.stringOrDefault()))
        holder.itemView.findViewById<TextView>(R.id.tv_album_name).text = image.folderName
        // A null childs list shows as "0", not as an error.
        holder.itemView.findViewById<TextView>(R.id.tv_images_count).text = (image.childs?.size ?: 0).toString()
        holder.itemView.setOnClickListener {
            activity.showAlbumChilds(image)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderHolder {
        val view = this.inflater.inflate(R.layout.common_item_album_folder, parent, false)
        return FolderHolder(view)
    }

    inner class FolderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
