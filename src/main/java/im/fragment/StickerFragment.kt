/*
 * Shows one category of stickers as a grid. The create factory fixes the category by storing a
 * "stickerType" integer in the fragment arguments. When the view is created, loadStickers reads
 * that integer and picks the column count, the adapter and the StickerManager source for it. Each
 * adapter's click callback goes to onStickerClicked, which passes the sticker to whatever listener
 * was last given to setStickerActionListener.
 */
package im.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.base.DialogHostFragment
import app.im.sticker.StickerListener
import app.im.sticker.StickerManager
import im.adapter.BigStickerAdapter
import im.adapter.EmojiStickerAdapter
import im.adapter.StickerAdapter
import me.zennerel.im.R
import me.zennerel.im.model.BaseSticker

/**
 * 表情列表展示界面.
 */
class StickerFragment : DialogHostFragment() {
    /**
     * Stays null until setStickerActionListener is called; while null, clicks are dropped.
     */
    private var stickerListener: StickerListener? = null

    companion object {
        fun create(stickerType: Int): StickerFragment {
            val fragment = StickerFragment()
            val bundle = Bundle()
            // Kept in the arguments Bundle so the type survives when the framework recreates the
            // fragment.
            bundle.putInt("stickerType", stickerType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.im_fragment_stickers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadStickers()
    }

    /**
     * Can be called at any time; passing null stops clicks from being forwarded.
     */
    fun setStickerActionListener(listener: StickerListener?) {
        stickerListener = listener
    }

    private fun loadStickers() {
        // The whole setup is skipped when the fragment has no context.
        context?.let { ctx ->
            val stickerType = arguments?.getInt("stickerType")
            val layoutManager:GridLayoutManager
            // Applied before the type check, so it is set even when no grid follows.
            requireView().findViewById<RecyclerView>(R.id.recycler_stickers)!!.setHasFixedSize(true)
            // For example, type 1 gives 7 columns of emojis with EmojiStickerAdapter, and type 2
            // gives 4 columns of gifs with StickerAdapter.
            when (stickerType) {
                1 -> {
                    layoutManager = GridLayoutManager(activity, 7)
                    requireView().findViewById<RecyclerView>(R.id.recycler_stickers)!!.apply {
                        this.layoutManager = layoutManager
                        adapter = EmojiStickerAdapter(ctx, StickerManager.getEmojis()) {
                            onStickerClicked(it)
                        }
                    }
                }
                2 -> {
                    layoutManager = GridLayoutManager(activity, 4)
                    requireView().findViewById<RecyclerView>(R.id.recycler_stickers)!!.apply {
                        this.layoutManager = layoutManager
                        adapter = StickerAdapter(ctx, StickerManager.getGifs()) {
                            onStickerClicked(it)
                        }
                    }
                }
                // Types 3 and 4 share BigStickerAdapter and 4 columns and differ only in the
                // StickerManager list they load.
                3 -> {
                    layoutManager = GridLayoutManager(activity, 4)
                    requireView().findViewById<RecyclerView>(R.id.recycler_stickers)!!.apply {
                        this.layoutManager = layoutManager
                        adapter = BigStickerAdapter(ctx, StickerManager.getZhiZhangs()) {
                            onStickerClicked(it)
                        }
                    }
                }
                4 -> {
                    layoutManager = GridLayoutManager(activity, 4)
                    requireView().findViewById<RecyclerView>(R.id.recycler_stickers)!!.apply {
                        this.layoutManager = layoutManager
                        adapter = BigStickerAdapter(ctx, StickerManager.getTextFaces()) {
                            onStickerClicked(it)
                        }
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * 选择贴图并通知监听者.
     */
    fun onStickerClicked(sticker: BaseSticker) {
        // Does nothing when no listener is set.
        stickerListener?.onStickerSelected(sticker)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
