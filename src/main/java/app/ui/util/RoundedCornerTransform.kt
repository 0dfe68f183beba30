/*
 * A Glide bitmap transformation that draws the image into a same-sized bitmap with rounded corners
 * of a given radius. The equals, hashCode and disk-cache key all include the radius, so Glide
 * caches each radius separately.
 */
package app.ui.util

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import java.nio.ByteBuffer
import java.security.MessageDigest

class RoundedCornerTransform(val radius: Float) : CenterCrop() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        // The outWidth and outHeight values are not used, so the result keeps the source bitmap's
        // size.
        return roundBitmap(pool,toTransform);
    }

    override fun equals(other: Any?): Boolean = other is RoundedCornerTransform && other.radius == radius

    override fun hashCode(): Int = 31 * ID.hashCode() + radius.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(Charsets.UTF_8))
        // The radius is written as its 4 raw float bytes, so 8f and 8.5f produce different keys.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array())
    }

    private companion object {
        const val ID = "app.ui.util.RoundedCornerTransform"
    }

    fun roundBitmap(pool: BitmapPool, bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) {
            return null
        }
        // The target is taken from Glide's pool and is ARGB_8888, so it can hold transparency
        // outside the rounded corners.
        val roundBitmap = pool.get(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(roundBitmap)

        val paint = Paint().apply {
            // A CLAMP shader fills the rounded rectangle with the source pixels at matching
            // positions.
            shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            isAntiAlias = true
        }

        val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, paint)

        return roundBitmap
    }

}
