/*
 * Shows a star rating bar with a text label taken from the lordanor_star_descs string array, in
 * one of two layouts picked by the play_style attribute. Setting star updates the label, the bar's
 * rating and its drawable, and in style 1 a rating above 3 also paints the label with a horizontal
 * gradient. User changes pass through the bar's listener, which clamps the rating into the array's
 * range, sets star and then calls onStarChanged. The view starts at the top star, one star per
 * array entry.
 */
package me.zennerel.lordanor.widget

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.zennerel.lordanor.R

class CommentStarView : LinearLayout {
    /**
     * Filled in init after inflation; the star setter reads it at value - 1, so valid stars run
     * from 1 to its size.
     */
    private lateinit var starDesc: Array<String>
    var onStarChanged: ((star: Int)->Unit)? = null
    /**
     * 1 picks the big-star layout and gradient label; any other value inflates the info layout,
     * while setStarDrawable only reacts to 1 and 2.
     */
    private var playStyle: Int = 1
    constructor(context: Context) : super(context) {
        init(null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    /**
     * Measures the label's current text at its own text size, so the gradient ends at the text's
     * right edge.
     */
    private fun getStrLength():Float{
        val paint = Paint()
        paint.textSize = findViewById<TextView>(R.id.tv_comment_start_desc).textSize
        return paint.measureText(findViewById<TextView>(R.id.tv_comment_start_desc).text.toString())
    }

    private fun setStarDrawable(star: Int) {
        // Stars 1 to 3 get a "bad" drawable and 4 and up the normal one; for example, star 4 in
        // style 2 uses lordanor_comment_star_bg.
        when(this.playStyle){
            1 ->{
                if (star <= 3){
                    findViewById<RatingBar>(R.id.rb_comment_star).setProgressDrawableTiled(resources.getDrawable(R.drawable.lordanor_comment_star_bigbad))
                }else{
                    findViewById<RatingBar>(R.id.rb_comment_star).setProgressDrawableTiled(resources.getDrawable(R.drawable.lordanor_comment_star_big))
                }
                updateDescShader(star)
            }
            2->{
                if(star <= 3){
                    findViewById<RatingBar>(R.id.rb_comment_star).setProgressDrawableTiled(resources.getDrawable(R.drawable.lordanor_comment_star_bad))
                }else{
                    findViewById<RatingBar>(R.id.rb_comment_star).setProgressDrawableTiled(resources.getDrawable(R.drawable.lordanor_comment_star_bg))
                }
            }
        }
    }

    fun updateDescShader(star: Int) {
        // For 3 or fewer stars the shader becomes null, so the label falls back to its plain text
        // colour.
        val shader = if (star > 3) {
            LinearGradient(0f, 0f, getStrLength(), 0f, intArrayOf(resources.getColor(R.color.lordanor_order_rating_start), resources.getColor(R.color.lordanor_order_rating_end)) , floatArrayOf(0f, 1f), Shader.TileMode.CLAMP) as Shader?
        } else {
            null
        }

        findViewById<TextView>(R.id.tv_comment_start_desc).paint.shader = shader
    }

    var star: Int
        get() = findViewById<RatingBar>(R.id.rb_comment_star).rating.toInt()
        set(value) {
            // The label text is set before setStarDrawable runs, so getStrLength measures the new
            // text.
            findViewById<TextView>(R.id.tv_comment_start_desc).text = starDesc[value - 1]
            findViewById<RatingBar>(R.id.rb_comment_star).rating = value.toFloat()
            setStarDrawable(value)
        }


    fun setIsIndicator(isIndicator: Boolean) {
        findViewById<RatingBar>(R.id.rb_comment_star).setIsIndicator(isIndicator)
    }

    private fun init(attrs: AttributeSet?) {
        attrs?.run {
            val typedArray = context.obtainStyledAttributes(attrs,R.styleable.CommentStarView)
            playStyle = typedArray.getInt(R.styleable.CommentStarView_play_style,1)
            typedArray.recycle()
        }
        val layoutId = when(playStyle){
            1 -> R.layout.lordanor_widget_comment_star
            else -> R.layout.lordanor_widget_comment_star_info
        }
        LayoutInflater.from(context).inflate(layoutId, this, true)
        starDesc = resources.getStringArray(R.array.lordanor_star_descs)
        findViewById<RatingBar>(R.id.rb_comment_star).onRatingBarChangeListener = object : RatingBar.OnRatingBarChangeListener {
            override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
                // For example, a rating of 5.0 with five descriptions gives index 4 and then star
                // 5, while a rating of 0 clamps to index 0 and becomes star 1.
                var index = rating.toInt() - 1
                if (index >= starDesc.size) {
                    index = starDesc.size - 1
                }
                if (index < 0) {
                    index = 0
                }
                // Only user changes update star and notify the callback; changes made in code
                // reach just the tracking call below.
                if (fromUser) {
                    index++
                    star = index
                    onStarChanged?.invoke(index)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(ratingBar)
            }
        }
        // Runs after starDesc and the listener are in place, starting the view at the highest
        // star.
        star = starDesc.size
    }
}
