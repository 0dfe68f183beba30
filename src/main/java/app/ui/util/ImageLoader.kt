/*
 * Loads images into ImageViews through Glide. Most loaders first check that the context is not a
 * destroyed or finishing Activity. When a PictureType is given, resolveUrl rewrites the address:
 * it strips the thumbnail markers and appends a size segment chosen from screen density and, for
 * avatars, the target width. Without a type the address passes through unchanged. Shared
 * RequestOptions builders supply the placeholder, error and fallback drawables and turn animation
 * off.
 */
package app.ui.util

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import jp.wasabeef.glide.transformations.BlurTransformation
import me.zennerel.core.R

/**
 * Loads the URL as given, with no PictureType resolution and no placeholder.
 */
fun ImageView.loadUrl(url: String) {
    if (isContextAlive(context)) {
        // RESOURCE keeps only the decoded, transformed image in the disk cache, not the original
        // download.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(this)
    }
}

/**
 * With usePlaceholder false, defaultOptions applies instead: there is no placeholder, and this
 * request skips both the memory cache and the disk cache.
 */
fun ImageView.load(uri: String, type: PictureType? = null, @DrawableRes placeholder: Int = R.drawable.ic_default_avatar, usePlaceholder: Boolean = true) {
    if (isContextAlive(context)) {
        // Read at call time; before layout it is 0, which for AVATAR falls into the avatar_64
        // bucket.
        val targetWidth = this.width
        Glide.with(context)
            .load(resolveUrl(type, uri, targetWidth, context))
            .apply(if (usePlaceholder) placeholderOptions(placeholder) else defaultOptions())
            .into(this)
    }
}

/**
 * Levels 1 to 4 each map to their own background; any other value, including 0, falls back to the
 * level 1 drawable.
 */
fun ImageView.setCpLevel(level: Int) {
    val res = when(level) {
        1 -> R.drawable.cp_level_cp_bg
        2 -> R.drawable.cp_level_scp_bg
        3 -> R.drawable.cp_level_svcp_bg
        4 -> R.drawable.cp_level_svicp_bg
        else -> R.drawable.cp_level_cp_bg
    }
    setImageResource(res)
}

/**
 * A given width replaces the view's own width when resolving the URL; the circle crop and the
 * placeholder options are merged into one RequestOptions.
 */
fun ImageView.loadCircle(uri: String, type: PictureType? = null, @DrawableRes placeholder: Int = R.drawable.cir_avator, width: Int? = null) {
    if (isContextAlive(context)) {
        Glide.with(context)
            .load(resolveUrl(type, uri, width ?: this.width, context))
            .apply(
                RequestOptions.circleCropTransform().apply(
                    RequestOptions()
                        .placeholder(placeholder)
                        .error(placeholder)
                        .fallback(placeholder)
                        .dontAnimate()
                )
            ).into(this)
    }
}

/**
 * Density at or below 2 picks moment_256 and higher picks moment_512; for example
 * "img/p1thumbnail" at density 3 becomes "img/p1/moment_512".
 */
private fun toMomentUrl(url: String?, context: Context): String? {
    return if (url == null) null else {
        // thumbnail2 is removed before thumbnail, otherwise a stray "2" would remain; every
        // occurrence anywhere in the string is removed.
        val builder = StringBuilder(url.replace("thumbnail2", "").replace("thumbnail", ""))
        val sizeType = if (context.resources.displayMetrics.density <= 2) "moment_256" else "moment_512"
        builder.append('/').append(sizeType)
        builder.toString()
    }
}

/**
 * Unlike loadCircle, no circle crop is requested; the only bitmap transform is
 * CircleBorderTransformation with the given border width and color.
 */
fun ImageView.loadCircleBorder(uri: String, type: PictureType? = null, @DrawableRes placeholder: Int = R.drawable.cir_avator, width: Int? = null, borderWidth: Float, borderColor: Int) {
    if (isContextAlive(context)) {
        Glide.with(context)
            .load(resolveUrl(type, uri, width ?: this.width, context))
            .apply(RequestOptions.bitmapTransform(CircleBorderTransformation(borderWidth, borderColor))
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .dontAnimate())
            .into(this)
    }
}

/**
 * There is no context check here; Glide.with(this) scopes the request to the lifecycle of the
 * view's host.
 */
fun ImageView.loadGif(@DrawableRes resId: Int) {
    Glide.with(this)
        .load(resId)
        .into(this)
}

/**
 * The blur applies only to the loaded image; the placeholder, error and fallback drawables are
 * shown unblurred.
 */
fun ImageView.loadBlurImage(uri: String, blurRadius: Int, sampling: Int, type: PictureType? = null, @DrawableRes placeholder: Int = R.drawable.ic_default_avatar) {
    if (isContextAlive(context)) {
        Glide.with(context)
            .load(resolveUrl(type, uri, this.width, context))
            .apply(placeholderOptions(placeholder))
            .transform(BlurTransformation(blurRadius, sampling))
            .into(this)
    }
}

/**
 * A null type, or any type without its own branch, returns picture unchanged; a null picture
 * yields null, which Glide shows as the fallback drawable.
 */
private fun resolveUrl(type: PictureType?, picture: String?, width: Int, context: Context): String?  = if (type == null) picture else when(type) {
    PictureType.LIVE_COVER -> liveCoverUrl(picture, context)
    PictureType.AVATAR -> avatarUrl(picture, width, context)
    PictureType.MOMENT -> toMomentUrl(picture, context)
    PictureType.MOMENT_DELIVERY -> momentSmallUrl(picture)
    else -> picture
}

/**
 * thumbnail(0.1f) first shows a tenth-size copy, then the full image crossfades in; the blur
 * radius is fixed at 50.
 */
fun ImageView.loadBlurBackground(uri: String) {
    if (isContextAlive(context)) {
        Glide.with(context)
            .load(uri)
            .apply(placeholderOptions())
            .thumbnail(0.1f)
            .apply(bitmapTransform(BlurTransformation(50)))
            .transition(DrawableTransitionOptions().crossFade())
            .into(this)
    }
}

/**
 * Decodes as a Bitmap and skips the context check; the color resource serves as placeholder, error
 * and fallback, and DiskCacheStrategy.ALL caches both source and result.
 */
fun ImageView.loadRoundedImage(uri: String, radius: Float,
                               @ColorRes placeholderColor: Int = R.color.zennerel_color_c12,
                               type: PictureType? = null, scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP) {
    Glide.with(this)
        .asBitmap()
        .load(resolveUrl(type, uri, this.width, context))
        .run {
            // The fit transform runs before RoundedCornerTransform, so corners are cut on the
            // fitted shape; any other scale type gets only the rounding.
            when(scaleType) {
                ImageView.ScaleType.CENTER_CROP -> transform(MultiTransformation(CenterCrop(), RoundedCornerTransform(radius)))
                ImageView.ScaleType.CENTER_INSIDE -> transform(MultiTransformation(CenterInside(), RoundedCornerTransform(radius)))
                ImageView.ScaleType.FIT_CENTER -> transform(MultiTransformation(FitCenter(), RoundedCornerTransform(radius)))
                else -> apply(RequestOptions().transform(RoundedCornerTransform(radius)))
            }
        }
        .apply(RequestOptions()
            .placeholder(placeholderColor)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(placeholderColor)
            .fallback(placeholderColor)
            .dontAnimate())
        .into(this)
}

/**
 * The same drawable covers the loading, failed and null-URL states.
 */
fun placeholderOptions(@DrawableRes placeholder: Int = R.drawable.ic_default_avatar): RequestOptions
        = RequestOptions()
    .placeholder(placeholder)
    .error(placeholder)
    .fallback(placeholder)
    .dontAnimate()

/**
 * Glide.with throws for a destroyed Activity, so such a context counts as not alive; any
 * non-Activity context is taken as alive.
 */
fun isContextAlive(context: Context?): Boolean = when(context) {
    null -> false
    is Activity -> !context.isDestroyed && !context.isFinishing
    else -> true
}

private fun defaultOptions(): RequestOptions
        = RequestOptions()
    .dontAnimate()
    .diskCacheStrategy(DiskCacheStrategy.NONE)
    .skipMemoryCache(true)

/**
 * Picks the smallest bucket at least as large as width times density, truncated; above 512 the
 * original url is returned with its thumbnail markers intact. For example, width 60 at density 2.5
 * gives w = 150, which picks avatar_192.
 */
fun avatarUrl(url: String?, width: Int, context: Context): String? {
    return if (url == null) null else {
        val builder = StringBuilder(url.replace("thumbnail2", "").replace("thumbnail", ""))
        val density = context.resources.displayMetrics.density
        val w = (width * density).toInt()
        val suffix = when {
            w <= 64 -> "avatar_64"
            w <= 128 -> "avatar_128"
            w <= 192 -> "avatar_192"
            w <= 256 -> "avatar_256"
            w <= 288 -> "avatar_288"
            w <= 512 -> "avatar_512"
            else -> return url
        }
        builder.append('/').append(suffix)
        builder.toString()
    }
}

/**
 * Density at or below 2 gets live_cover_384; anything higher gets live_cover_576.
 */
private fun liveCoverUrl(url: String?, context: Context): String? {
    return if (url == null) null else {
        val builder = StringBuilder(url.replace("thumbnail2", "").replace("thumbnail", ""))
        if (context.resources.displayMetrics.density <= 2) {
            builder.append("/live_cover_384")
        } else {
            builder.append("/live_cover_576")
        }
        builder.toString()
    }
}

/**
 * Always appends moment_128, whatever the density or view width.
 */
private fun momentSmallUrl(url: String?): String? {
    return if (url == null) null else {
        StringBuilder(url.replace("thumbnail2", "").replace("thumbnail", "")).append("/moment_128").toString()
    }
}

/** The same with the radius in whole pixels. */
fun ImageView.loadRoundedImage(uri: String, radius: Int, @ColorRes placeholderColor: Int = R.color.zennerel_color_c12,
                               type: PictureType? = null) = loadRoundedImage(uri, radius.toFloat(), placeholderColor, type)
