/*
 * Lists tags as text rows with an image shown only for selected tags, and passes a tapped tag to
 * the callback without changing its selection itself.
 */
package app.avatar.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.zennerel.user.R
import me.zennerel.user.userinfo.model.Tag

class TagAdapter(val context: Context, val tagsList: ArrayList<Tag>, val block: (Tag)->Unit) : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {
    private val inflater = LayoutInflater.from(context)

    override fun getItemCount() = tagsList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view = inflater.inflate(R.layout.user_add_tags_item, parent, false)
        return TagViewHolder(view)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.tags_item_text.text = tagsList[position].tagContent
        holder.tags_item_image.visibility = if (tagsList[position].isSelected) View.VISIBLE else View.GONE
        // The click looks up tagsList at the position captured at this bind; the list is the
        // caller's own object, so changes made to it appear only after a notify.
        holder.itemView.setOnClickListener {
            block(tagsList[position])
        }
    }

    inner class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tags_item_image: ImageView = itemView.findViewById(R.id.tags_item_image)
        var tags_item_text: TextView = itemView.findViewById(R.id.tags_item_text)
    }
}
