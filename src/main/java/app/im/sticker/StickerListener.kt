/*
 * Callbacks for a sticker being selected, passed as a BaseSticker, and for the sticker panel
 * opening and closing.
 */
package app.im.sticker

import me.zennerel.im.model.BaseSticker

interface StickerListener {

    /**
     * sticker被选中点击
     *
     * @param sticker sticker
     */
    fun onStickerSelected(sticker: BaseSticker)

    /**
     * sticker面板打开
     */
    fun onStickerPanelOpen()

    /**
     * sticker面板关闭
     */
    fun onStickerPanelClose()
}
