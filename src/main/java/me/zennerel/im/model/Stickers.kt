package me.zennerel.im.model

/**
 * A sticker of the chat panels: an image resource, the text that stands for it, and for gif and
 * big stickers the face index that TIM face elements carry.
 */
open class BaseSticker(val resId: Int, val regular: String, val index: Int = -1, val name: String = "")

class EmojiSticker(resId: Int, regular: String) : BaseSticker(resId, regular)

class GifSticker(resId: Int, index: Int, regular: String, name: String, val movieResId: Int) :
        BaseSticker(resId, regular, index, name)

class BigSticker(val type: String, resId: Int, index: Int, name: String, regular: String) :
        BaseSticker(resId, regular, index, name)
