/*
 * Shows image URLs as fixed-height grid cells that load rounded, centre-cropped images and report
 * taps by position. The list changes only through addImages, which appends to it.
 */
package app.gender

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.PictureType
import app.ui.util.loadRoundedImage
import app.ui.util.stringOrDefault
import me.zennerel.core.R

class ImageGridAdapter(private val context: Context,
                       private val itemHeight:Int,
                       private val onItemClick: (Int) -> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private val images:ArrayList<String> = ArrayList()
    private var radius = 0

    override fun getItemCount(): Int {
        return  images.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       val view= LayoutInflater.from(context).inflate(R.layout.moments_item_image,parent,false)
        val params= view.layoutParams
        // The height is forced to itemHeight whatever the layout declares; the width stays as
        // inflated.
        params.height=itemHeight
        view.layoutParams=params
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ImageViewHolder){
            holder.bind(images[position],position,onItemClick)
        }
    }
    fun addImages(imgs:List<String>){
        images.addAll(imgs)
        // This rebinds every cell, not just the appended ones.
        notifyDataSetChanged()
    }

    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view){
        fun bind(imgStr:String?, position:Int, block: (Int) -> Unit){
            itemView.findViewById<ImageView>(R.id.iv_image).scaleType=ImageView.ScaleType.CENTER_CROP
            itemView.findViewById<ImageView>(R.id.iv_image).loadRoundedImage(imgStr.stringOrDefault(), radius.toFloat(), type = PictureType.MOMENT)
            // The callback receives the position captured at bind time, not the holder's current
            // adapter position.
            itemView.setOnClickListener {
                block(position)
            }
        }
    }

}
