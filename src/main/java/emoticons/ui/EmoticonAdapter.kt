/*
 * Backs a list or grid view with one TextView per Emoticon, showing its unicode text. Row views
 * handed back by the framework are reused, and fresh ones are inflated from the item layout.
 */
package emoticons.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import me.zennerel.common.emojikeyboard.emoji.emoticons.Emoticon
import me.zennerel.core.R
import provider.EmoticonProvider

class EmoticonAdapter(context:Context,listener:EmoticonProvider?,emoticons: List<Emoticon>) : BaseAdapter() {
    private val context:Context
    private val emoticons:List<Emoticon>
    init {
        this.context = context
        this.emoticons = emoticons
    }
    override fun getCount(): Int {
        return emoticons.size
    }

    override fun getItem(position: Int): Emoticon {
        return emoticons[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so an id only matches the same emoticon while the list
        // order stays unchanged.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // The parent is passed with attach set to false so the item's layout params resolve
        // against it without adding the view twice.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_emojicon,parent,false)
        val emoticon = getItem(position)
        // The cast requires the item layout's root to be a TextView, or it throws
        // ClassCastException.
        val emoticonTV = view as TextView
        emoticonTV.text = emoticon.unicode
        return emoticonTV
    }
}
