/*
 * Binding setters for profile views that accept nullable inputs. Each one falls back to a default
 * value or hides the view instead of failing.
 */
package app.binding2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.callstate.UserSession
import app.ui.util.dp
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import me.zennerel.core.R

/**
 * Custom setters for class [android.widget.ImageView] & [android.widget.TextView].
 */
object ProfileBindings {

    @JvmStatic
    fun TextView.bindRealName(uid: Int?, contactName: String?) {
        // A null uid or name is turned into a default before the lookup, and UserSession decides
        // the text that is shown.
        text = UserSession.getContactNoteOrDefault(uid.intOrDefault(), contactName.stringOrDefault())
    }

    @JvmStatic
    fun ImageView.bindGender(isMale: Boolean?) {
        // Both null and false show the female icon.
        setImageResource(if (isMale == true) R.drawable.gender_male else R.drawable.gender_female)
    }

    @JvmStatic
    fun TextView.bindLocation(isFold: Boolean?, location: String?) {
        // A null isFold counts as unfolded. The view is hidden only for a blank or null location,
        // or when isFold is explicitly false.
        if (location.isNullOrBlank() || isFold == false) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            text = location
            // Sets an icon on the left and one on the right, with none above or below. The padding
            // is 4dp on the sides and 2dp on the top and bottom.
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.moments_location_detail,
                    0, R.drawable.moments_location_enter, 0)
            setBackgroundResource(R.drawable.shape_c12_r10_rounded)
            setPadding(4.dp, 2.dp, 4.dp, 2.dp)
        }
    }

}
