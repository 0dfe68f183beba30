/*
 * Runs a rating dialog for one order. The order and skill ids come from the fragment arguments set
 * by newInstance and are handed to OrderTagPresenter in onCreate; if either is missing, the dialog
 * closes instead. Once the view exists, the presenter loads tags and calls back into showTags,
 * which rebuilds the tag row. Picking stars swaps between the good and bad tag sets, and tapping a
 * tag toggles the `check` flag on the tag object itself. Submitting passes the text, star count
 * and anonymous flag to the presenter, which answers through showSubmittedComment and turns the
 * dialog into a read-only view.
 */
package app.lordanor.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.cache.base.BaseFragment
import app.ui.util.clickJitter
import app.ui.util.hideSoftInput
import app.ui.util.setEnabledAndAlpha
import app.ui.util.stringOrDefault
import com.google.android.flexbox.FlexboxLayout
import me.zennerel.model.data.lordanor.LordanorOrderTags
import me.zennerel.lordanor.R
import me.zennerel.lordanor.widget.CommentStarView

class CommentDialogFragment : BaseFragment() {

    /**
     * Created on first access without locking. That first access is setOrderAndSkill in onCreate,
     * or loadTags when the ids were missing.
     */
    private val presenter : OrderTagPresenter by lazy(LazyThreadSafetyMode.NONE) {
        OrderTagPresenter(this)
    }

    /**
     * Holds the previous rating, so the star listener can tell when a change crosses the 3-star
     * line. Starting at 5 means the first drop to 3 or fewer switches to bad tags.
     */
    private var starCount = 5

    var success: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AnimDialogLoading)
        val orderId = this.arguments?.getString(KEY_ORDER_ID)
        val skillId = this.arguments?.getString(KEY_SKILL_ID)
        // Either id being null or empty closes the dialog without giving the presenter any ids.
        if (orderId.isNullOrEmpty() || skillId.isNullOrEmpty()) {
            this.dismissAllowingStateLoss()
        } else {
            presenter.setOrderAndSkill(orderId, skillId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.lordanor_dialog_comment, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The width is 85% of the screen, so a 1080 px wide display gives a 918 px dialog; the
        // height follows the content.
        val width = (resources.displayMetrics.widthPixels * 0.85).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.loadTags()

        view.findViewById<ImageView>(R.id.iv_close).clickJitter {
            this.dismissAllowingStateLoss()
        }

        // Switch between good and bad tags when the rating crosses 3 stars
        view.findViewById<CommentStarView>(R.id.comment_star_view).onStarChanged = {
            if (it <= 3 && starCount > 3) {
                // For example, going from 5 to 2 stars calls refreshView(false), and going from 2
                // to 1 calls nothing because both values are at or below 3.
                presenter.refreshView(false)
            } else if(it > 3 && starCount <= 3) {
                presenter.refreshView(true)
            }
            starCount = it
        }

        view.findViewById<TextView>(R.id.tv_submit_comment).setEnabledAndAlpha(true)

        // Clicks go through clickJitter rather than a plain click listener.
        view.findViewById<TextView>(R.id.tv_submit_comment).clickJitter {
            // The keyboard is closed before the request starts.
            it.context.hideSoftInput(it)

            // The text, star count and anonymous box are read when the button is clicked, not
            // cached.
            presenter.submitOrder(view.findViewById<EditText>(R.id.et_comment).text.toString(),
                view.findViewById<CommentStarView>(R.id.comment_star_view).star,
                    view.findViewById<CheckBox>(R.id.cb_comment_anonymous).isChecked)
        }
    }

    /**
     * The success callback runs first, even if the view is already gone. Every later view lookup
     * is null-safe, so with no view the rest does nothing.
     */
    fun showSubmittedComment(text: String?, star: Int, isAnonymous: Boolean, labels: List<String?>) {
        success?.invoke()
        view?.findViewById<TextView>(R.id.tv_comment_title)?.setText(R.string.lordanor_order_my_comment)
        view?.findViewById<CommentStarView>(R.id.comment_star_view)?.apply {
            // Setting the star view to indicator mode stops further rating changes.
            this.setIsIndicator(true)
            this.star = star
        }
        view?.findViewById<EditText>(R.id.et_comment)?.visibility = View.GONE
        view?.findViewById<CheckBox>(R.id.cb_comment_anonymous)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_submit_comment)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_comment)?.apply {
            visibility = View.VISIBLE
            this.text = text
        }
        view?.findViewById<View>(R.id.v_comment_divider)?.visibility = View.VISIBLE
        // The selectable tags are cleared so that only the submitted labels remain; null labels go
        // through stringOrDefault.
        view?.findViewById<FlexboxLayout>(R.id.fl_tag)?.removeAllViews()
        labels.forEach {
            val labelLayout = LayoutInflater.from(activity).inflate(R.layout.lordanor_order_tag, null) as LinearLayout
            labelLayout.findViewById<TextView>(R.id.tv_tag).text = it?.stringOrDefault()
            view?.findViewById<FlexboxLayout>(R.id.fl_tag)?.addView(labelLayout)
        }

        // The anonymous marker is always set, either shown or hidden, so it matches the submitted
        // flag.
        if (isAnonymous) {
            view?.findViewById<TextView>(R.id.tv_comment_anonymous)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.tv_comment_anonymous)?.visibility = View.GONE
        }
    }

    /**
     * Clears the row and inflates one tag per entry of the good or bad list, and a null list
     * leaves the row empty. The selection lives in each tag's `check` field, so the presenter can
     * read it back from the same LordanorOrderTags object.
     */
    fun showTags(tags: LordanorOrderTags, isGreat: Boolean) {
        view?.findViewById<FlexboxLayout>(R.id.fl_tag)?.removeAllViews()
        if (isGreat) {
            tags.good?.forEach { good ->
                val labelLayout = LayoutInflater.from(activity).inflate(R.layout.lordanor_order_tag, null) as LinearLayout
                val tvTag = labelLayout.findViewById<TextView>(R.id.tv_tag)
                tvTag.text = good.name
                tvTag.clickJitter { tg ->
                    good.check = !good.check
                    updateTagStyle(tg as TextView, good.check)
                }
                view?.findViewById<FlexboxLayout>(R.id.fl_tag)?.addView(labelLayout)
            }
        } else {
            tags.bad?.forEach { bad ->
                val labelLayout = LayoutInflater.from(activity).inflate(R.layout.lordanor_order_tag, null) as LinearLayout
                val tvTag = labelLayout.findViewById<TextView>(R.id.tv_tag)
                tvTag.text = bad.name
                tvTag.clickJitter { tg ->
                    bad.check = !bad.check
                    updateTagStyle(tg as TextView, bad.check)
                }
                view?.findViewById<FlexboxLayout>(R.id.fl_tag)?.addView(labelLayout)
            }
        }
    }

    /**
     * A checked tag gets the check drawable and colour c3, and an unchecked tag gets the plain
     * drawable and colour c8.
     */
    fun updateTagStyle(tvTag : TextView, isCheck: Boolean) {
        if (isCheck) {
            tvTag.background = resources.getDrawable(R.drawable.lordanor_order_tag_check)
            tvTag.setTextColor(resources.getColor(R.color.zennerel_color_c3))
        } else {
            tvTag.background = resources.getDrawable(R.drawable.lordanor_order_tag)
            tvTag.setTextColor(resources.getColor(R.color.zennerel_color_c8))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object FACTORY {

        private const val KEY_ORDER_ID = "orderId"
        private const val KEY_SKILL_ID = "skillId"

        /**
         * The ids are stored in the arguments bundle under the keys that onCreate reads.
         */
        fun newInstance(orderId : String, skillId : String): CommentDialogFragment {
            val fragment = CommentDialogFragment()
            val args = Bundle()
            args.putString(KEY_ORDER_ID, orderId)
            args.putString(KEY_SKILL_ID, skillId)
            fragment.arguments = args
            return fragment
        }
    }
}
