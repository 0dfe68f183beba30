/*
 * View extension helpers that map nullable values onto visibility, text and image loading.
 */
package app.album.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.util.load
import app.ui.util.stringOrDefault
import me.zennerel.core.R

fun View.setVisible(b : Boolean?){
    // Both null and false give GONE; only true gives VISIBLE.
    this.visibility = if(b==true) View.VISIBLE else View.GONE
}

fun TextView.setTextExt(s: String?) {
    this.text = s.stringOrDefault()
}

fun ImageView.setUri(s: String?) {
    // A null string is passed through stringOrDefault, and the avatar drawable is the placeholder.
    load(s.stringOrDefault(), placeholder = R.drawable.ic_default_avatar)
}
