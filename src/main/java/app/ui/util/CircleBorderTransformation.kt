/*
 * A Glide BitmapTransformation that center-crops an image into a circle as wide as the smaller
 * output side and strokes a ring of the given width and color along its edge. updateDiskCacheKey,
 * equals and hashCode all use the fixed key plus borderWidth and borderColor. Because of that,
 * Glide treats two instances as the same transformation only when both parameters match. transform
 * first turns the source into an alpha-capable config through getAlphaSafeBitmap and draws into a
 * pooled square bitmap. It then returns any temporary copy to the pool.
 */
package app.ui.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * @param borderWidth 圆圈宽度
 * @param borderColor 圆圈颜色
 */
class CircleBorderTransformation(private val borderWidth:Float, private val borderColor:Int) :
        BitmapTransformation() {

    /**
     * Changing this string changes every disk cache key, so results cached under the old string
     * are no longer matched.
     */
    private val key = "me.zennerel.common.CircleBorderTransformation.1"
    private val keyBytes = key.toByteArray(Key.CHARSET)
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(keyBytes)
        // The 8 bytes hold 4 for the float and 4 for the int, so both parameters enter the digest.
        val byteBuffer = ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array()
        messageDigest.update(byteBuffer)
    }

    override fun equals(other: Any?): Boolean {
        return other is CircleBorderTransformation&&borderWidth == other.borderWidth&&borderColor == other.borderColor
    }

    override fun hashCode(): Int {
        var result = Util.hashCode(key.hashCode(),Util.hashCode(borderWidth))
        result = Util.hashCode(borderColor,result)
        return result
    }

    override fun transform(
            pool: BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int
    ): Bitmap {
        // Worked example: output 200x100 and source 400x300 give diameter 100 and radius 50. The
        // scale is max(100/400, 100/300) ≈ 0.333, so the destination is about 133.3x100, with left
        // ≈ -16.7 and top 0. Taking the larger ratio makes the image cover the whole square, and
        // the overflow is split evenly on both sides.
        val diameter = outWidth.coerceAtMost(outHeight)
        val radius = diameter.toFloat()/2.0f
        val toTransformWidth = toTransform.width
        val toTransformHeight = toTransform.height
        val initializeScale = (diameter.toFloat() / toTransformWidth.toFloat()).coerceAtLeast(diameter.toFloat() / toTransformHeight.toFloat())
        val destSize = toTransformWidth.toFloat() * initializeScale//目标宽度
        val destSize2 = toTransformHeight.toFloat()*initializeScale//目标高度
        val left = (diameter.toFloat() - destSize) / 2f
        val top = (diameter.toFloat() - destSize2) / 2f
        val targetRect = RectF(left, top, left + destSize, top + destSize2)
        // This may be a new pooled copy. If it is, it goes back to the pool once drawing ends.
        val safeToTransform = getAlphaSafeBitmap(pool,toTransform)
        // The result is always diameter by diameter, whatever the aspect ratio of the requested
        // output.
        var result = pool.get(diameter,diameter,getSafeConfig(toTransform))
        result.setHasAlpha(true)
        // The paint's default color is opaque black. With SRC_IN, only the alpha of this fill
        // matters.
        var paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG)
        var bitmapPaint = Paint(paint)
        bitmapPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        var borderPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        borderPaint.isAntiAlias = true
        borderPaint.isFilterBitmap = true
        borderPaint.color = borderColor
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = borderWidth
        try {
            Canvas(result).apply {
                // The filled circle is the mask: SRC_IN in bitmapPaint keeps bitmap pixels only where
                // it was drawn.
                drawCircle(radius,radius,radius,paint)
                drawBitmap(safeToTransform,null,targetRect,bitmapPaint)
                // The stroke is centered on its radius, so subtracting the border width puts its
                // outer edge on the output circle.
                drawCircle(radius, radius,
                        (diameter.toFloat() - borderWidth) / 2, borderPaint)
                // Detaches the result from the canvas once drawing is done.
                setBitmap(null)
            }
        }catch (e:Exception){
        }
        // The comparison is by reference. Only a copy made by getAlphaSafeBitmap is put back in
        // the pool. The caller's bitmap is left alone.
        if (safeToTransform != toTransform){
            pool.put(safeToTransform)
        }
        return result
    }


    /**
     * RGBA_F16 is kept only on API 26 and above when the source already uses it. Every other
     * config maps to ARGB_8888.
     */
    fun getSafeConfig(inBitmap:Bitmap): Bitmap.Config {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Bitmap.Config.RGBA_F16 == inBitmap.config) {
            return Bitmap.Config.RGBA_F16
        }
        return Bitmap.Config.ARGB_8888
    }

    /**
     * Returns the input itself when its config already matches. Otherwise it draws the input at
     * the origin into a pooled bitmap of the same size in the safe config.
     */
    fun getAlphaSafeBitmap(pool:BitmapPool, maybeAlphaSafe:Bitmap): Bitmap {
        val safeConfig = getSafeConfig(maybeAlphaSafe)
        if (safeConfig == maybeAlphaSafe.config) {
            return maybeAlphaSafe
        }
        val argbBitmap = pool.get(maybeAlphaSafe.width, maybeAlphaSafe.height, safeConfig)
        Canvas(argbBitmap).drawBitmap(maybeAlphaSafe, 0.0f, 0.0f, null)
        return argbBitmap
    }
}
