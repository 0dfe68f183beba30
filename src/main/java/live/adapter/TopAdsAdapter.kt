/*
 * Shows a horizontal set of ad banners. replaceAds swaps the whole list and redraws it. Each
 * AdViewHolder loads the ad's image with rounded corners, and only when the constructor's context
 * passes the host check. Its tap always goes to the subclass's bindAd, whether or not the image
 * was loaded.
 */
package live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.clickJitter
import app.ui.util.lengthDimen
import app.ui.util.loadRoundedImage
import app.ui.util.stringOrDefault
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveIndexAds

abstract class TopAdsAdapter(val context: Context) : RecyclerView.Adapter<TopAdsAdapter.AdViewHolder>() {
    private var ads = ArrayList<LiveIndexAds>()
    /**
     * Compared with the context's simple class name, so a subclass or any other activity name
     * fails the check even when the activity is alive.
     */
    private val activityTag = "MainActivity"

    override fun getItemCount(): Int {
        return ads.size
    }

    override fun onBindViewHolder(holder: AdViewHolder, position: Int) {
        holder.bind(ads[position])
    }

    abstract fun bindAd(ad: LiveIndexAds)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdViewHolder {
        // Inflates with the constructor's context, not the parent's, since the same context is
        // also used for the host check in bind.
        val view = LayoutInflater.from(context).inflate(R.layout.live_item_index_ads, parent, false)
        return AdViewHolder(view)
    }

    /**
     * The old list is cleared before copying, so an empty argument leaves no ads shown.
     */
    fun replaceAds(ads: List<LiveIndexAds>) {
        this.ads.clear()
        this.ads.addAll(ads)
        notifyDataSetChanged()
    }

    inner class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(ad: LiveIndexAds) {
            // The image is only loaded while hosted by a MainActivity that is still alive
            if (context is AppCompatActivity &&
                    activityTag == context.javaClass.simpleName &&
                    context.isDestroyed.not()) {
                // The scale type is set before loading so the image fills the rounded frame.
                itemView.findViewById<ImageView>(R.id.iv_top_ads).scaleType = ImageView.ScaleType.CENTER_CROP
                itemView.findViewById<ImageView>(R.id.iv_top_ads).loadRoundedImage(
                        ad.imageUrl.stringOrDefault(),
                        8.lengthDimen())
            }

            // The click is wired outside the host check, so a view whose image was skipped still
            // calls bindAd.
            itemView.findViewById<ImageView>(R.id.iv_top_ads).clickJitter {
                bindAd(ad)
            }
        }
    }
}
