package app.ui.util

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import f.c.a.n.p.a0.e_2
import f.c.a.n.r.d.i_2

class RoundedCornerTransform(val radius: Float) : i_2() {
    /**
     * outWidth and outHeight are ignored; the result keeps the source bitmap's size.
     */
    override fun a(pool: e_2, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        return roundBitmap(pool,toTransform);
    }

    fun roundBitmap(pool: e_2, bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) {
            return null
        }
        // ARGB_8888 keeps an alpha channel, so the corners outside the rounded rect can be
        // transparent.
        val roundBitmap = pool.a(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(roundBitmap)

        val paint = Paint().apply {
            shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            isAntiAlias = true
        }

        // The rect matches the source size exactly, so the shader draws the bitmap without
        // stretching.
        val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, paint)

        return roundBitmap
    }

}
