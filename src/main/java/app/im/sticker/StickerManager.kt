/*
 * Loads sticker definitions from parallel Android resource arrays into in-memory lookup tables and
 * serves them to callers. Each loader reads resource IDs from a TypedArray and recycles it. It
 * then walks the ID array by index and builds one sticker for each index that every parallel array
 * covers. Emojis, gifs, zhizhangs and text faces each go into their own map, keyed by their
 * regular string. Every kind except emojis also goes into stickerById, keyed by face index.
 * loadAll fills only the maps that are still empty, while each loader clears and rebuilds its own
 * map.
 */
package app.im.sticker

import android.content.Context
import android.content.res.TypedArray
import android.util.SparseArray
import me.zennerel.im.R
import me.zennerel.im.model.BaseSticker
import me.zennerel.im.model.BigSticker
import me.zennerel.im.model.EmojiSticker
import me.zennerel.im.model.GifSticker

object StickerManager {
    /**
     * Keyed by the regular string. If two indices share a string, the later index replaces the
     * earlier entry.
     */
    private val emojiMap = HashMap<String, EmojiSticker>()
    private val gifMap = HashMap<String, GifSticker>()
    private val zhiZhangMap = HashMap<String, BigSticker>()
    private val textFaceMap = HashMap<String, BigSticker>()

    /**
     * Shared by gifs, zhizhangs and text faces, and none of the loaders clears it. A face index
     * used by two kinds holds whichever sticker was put last; loadAll puts gifs, then zhizhangs,
     * then text faces.
     */
    private val stickerById = SparseArray<BaseSticker>()

    fun loadAll(context: Context) {
        // The empty check makes repeated calls cheap, but a kind whose resource arrays yield no
        // entries is reloaded on every call.
        if (emojiMap.isEmpty()) loadEmojis(context)
        if (gifMap.isEmpty()) loadGifs(context)
        if (zhiZhangMap.isEmpty()) loadZhiZhangs(context)
        if (textFaceMap.isEmpty()) loadTextFaces(context)
    }

    fun loadEmojis(context: Context) {
        emojiMap.clear()
        val emojiRes = context.resources.obtainTypedArray(R.array.emotion_res_id)
        val emojiResArr = IntArray(emojiRes.length())
        emojiRes.readResourceIds(emojiResArr)
        // The IDs are copied out before recycle, since a recycled TypedArray must not be read
        // again.
        emojiRes.recycle()
        val emojiRegularArr = context.resources.getStringArray(R.array.emotion_regular)
        // Patterns beyond the ID count are ignored, and IDs beyond the pattern count are skipped:
        // 10 IDs with 8 patterns give 8 emojis.
        emojiResArr.forEachIndexed { index, emojiResId ->
            if (emojiRegularArr.size > index)
                emojiRegularArr[index].let { regular ->
                    emojiMap[regular] = EmojiSticker(emojiResId, regular)
                }
        }
    }

    fun loadGifs(context: Context) {
        gifMap.clear()
        val gifRes = context.resources.obtainTypedArray(R.array.gif_res_id)
        val gifResArr = IntArray(gifRes.length())
        gifRes.readResourceIds(gifResArr)
        gifRes.recycle()
        val movieRes = context.resources.obtainTypedArray(R.array.movie_res_id)
        val movieResArr = IntArray(movieRes.length())
        movieRes.readResourceIds(movieResArr)
        movieRes.recycle()
        val faceIndexArr = context.resources.getIntArray(R.array.pipi_face_index)
        val gifRegularArr = context.resources.getStringArray(R.array.gif_regular)
        val gifTitleArr = context.resources.getStringArray(R.array.gif_title)
        // A gif is built only where all five arrays have the index, so the count equals the
        // shortest length. For example, lengths 12, 12, 12, 10 and 12 yield 10 gifs.
        gifResArr.forEachIndexed { index, gifResId ->
            if (faceIndexArr.size > index)
                faceIndexArr[index].let { faceIndex ->
                    if (gifRegularArr.size > index)
                        gifRegularArr[index].let { regular ->
                            if (gifTitleArr.size > index)
                                gifTitleArr[index].let { title ->
                                    if (movieResArr.size > index)
                                        movieResArr[index].let { movieResId ->
                                            GifSticker(
                                                gifResId, faceIndex, regular, title,
                                                movieResId
                                            ).let { sticker ->
                                                gifMap[regular] = sticker
                                                stickerById.put(faceIndex, sticker)
                                            }
                                        }
                                }
                        }
                }
        }
    }

    fun loadTextFaces(context: Context) {
        textFaceMap.clear()
        val textRes = context.resources.obtainTypedArray(R.array.text_res_id)
        val textResArr = IntArray(textRes.length())
        textRes.readResourceIds(textResArr)
        textRes.recycle()
        val faceIndexArr = context.resources.getIntArray(R.array.text_face_index)
        val regularArr = context.resources.getStringArray(R.array.text_regular)
        val titleArr = context.resources.getStringArray(R.array.text_title)
        // Follows the same pattern as the gif loader over four arrays, tagging each sticker as
        // textface.
        textResArr.forEachIndexed { index, textResId ->
            if (faceIndexArr.size > index)
                faceIndexArr[index].let { faceIndex ->
                    if (regularArr.size > index)
                        regularArr[index].let { regular ->
                            if (titleArr.size > index)
                                titleArr[index].let { title ->
                                    BigSticker(
                                        "textface", textResId, faceIndex,
                                        title, regular
                                    ).let { sticker ->
                                        textFaceMap[regular] = sticker
                                        stickerById.put(faceIndex, sticker)
                                    }
                                }
                        }
                }
        }
    }

    fun loadZhiZhangs(context: Context) {
        zhiZhangMap.clear()
        val zhiZhangRes = context.resources.obtainTypedArray(R.array.zhizhang_res_id)
        val zhiZhangResArr = IntArray(zhiZhangRes.length())
        zhiZhangRes.readResourceIds(zhiZhangResArr)
        zhiZhangRes.recycle()
        val faceIndexArr = context.resources.getIntArray(R.array.zhizhang_face_index)
        val regularArr = context.resources.getStringArray(R.array.zhizhang_regular)
        val titleArr = context.resources.getStringArray(R.array.zhizhang_title)
        // Identical to the text face loader apart from the arrays it reads and the zhizhang tag.
        zhiZhangResArr.forEachIndexed { index, textResId ->
            if (faceIndexArr.size > index)
                faceIndexArr[index].let { faceIndex ->
                    if (regularArr.size > index)
                        regularArr[index].let { regular ->
                            if (titleArr.size > index)
                                titleArr[index].let { title ->
                                    BigSticker(
                                        "zhizhang", textResId, faceIndex,
                                        title, regular
                                    ).let { sticker ->
                                        zhiZhangMap[regular] = sticker
                                        stickerById.put(faceIndex, sticker)
                                    }
                                }
                        }
                }
        }
    }

    /**
     * Fills the caller's array, whose size sets how many items are read. getResourceId returns 0
     * for an item that is not a resource reference.
     */
    fun TypedArray.readResourceIds(resIdArr: IntArray) {
        resIdArr.indices.forEach { i ->
            resIdArr[i] = getResourceId(i, 0)
        }
    }

    // Looks up a gif, text face or zhizhang sticker by its face index
    fun getSticker(index: Int): BaseSticker? {
        // SparseArray.get yields null for an unknown index, which includes every emoji, since
        // emojis are never stored here.
        return stickerById.get(index)
    }

    /**
     * Hands out the live map under a read-only type, so callers see later reloads rather than a
     * snapshot.
     */
    fun getEmojiStickerMap(): Map<String, EmojiSticker> = emojiMap

    /**
     * Copies the values into a new list whose order follows HashMap iteration, not resource order.
     */
    fun getEmojis(): List<EmojiSticker> = emojiMap.values.toList()

    fun getTextFaces(): List<BigSticker> = textFaceMap.values.toList()

    fun getZhiZhangs(): List<BigSticker> = zhiZhangMap.values.toList()

    fun getGifs(): List<GifSticker> = gifMap.values.toList()
}
