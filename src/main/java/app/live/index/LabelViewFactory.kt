/*
 * Inflates the tag layout with no parent, fills its tv_tag TextView with the given text and
 * returns the root view; createLabel only forwards to inflateLabel.
 */
package app.live.index

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import me.zennerel.live.R

fun createLabel(text: String, context: Context): View {
    return inflateLabel(text, context)
}

fun inflateLabel(text: String, context: Context): View {
    val view = LayoutInflater.from(context).inflate(R.layout.live_index_voice, null) as LinearLayout
    val label = view.findViewById<TextView>(R.id.tv_tag)
    label.text = text
    return view
}
