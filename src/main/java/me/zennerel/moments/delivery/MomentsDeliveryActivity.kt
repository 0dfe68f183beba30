/*
 * Reads the system account's conversation through the TIM SDK and lists the moment entries in it.
 * load fetches messages and parse keeps each one whose first element is custom JSON naming a
 * moment. Every load replaces rows, which is the same list the MultiTypeAdapter shows. Taps open
 * the moment or the user, a long press deletes an entry, and the load-more row refetches with no
 * limit.
 */
package me.zennerel.moments.delivery

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.launch.DetailLauncher
import app.moments.delivery.DeliveryItem
import app.moments.delivery.DeliveryItemDelegate
import app.moments.delivery.LoadMoreDelegate
import app.moments.delivery.LoadMoreItem
import app.service.ServiceRegistry
import app.ui.util.dialogBuilder
import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.Gson
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.moments.MomentsDeliveryMessage
import me.zennerel.model.enums.ImAdminIdEnum
import me.zennerel.moments.R

/**
 * The moments message box: likes, comments and mentions on the user's moments, which arrive as
 * custom messages of the system conversation. The first page shows the newest 20; a last row
 * loads the rest.
 */
class MomentsDeliveryActivity : BaseActivity() {

    private val adapter = MultiTypeAdapter()
    /**
     * Set as adapter.items, so changing it and then calling notifyDataSetChanged is how the list
     * redraws.
     */
    private val rows = ArrayList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moments_activity_delivery)
        setTitle(R.string.moments_delivery_title)
        adapter.register(DeliveryItem::class.java, object : DeliveryItemDelegate() {
            override fun onItemClick(message: MomentsDeliveryMessage, position: Int) {
                val momentId = message.moment?.momentId ?: return
                // Nothing opens when the moment service is absent.
                ServiceRegistry.momentService?.openMomentsDetailActivity(this@MomentsDeliveryActivity, momentId, extras = "moments_delivery")
            }

            // A long press offers to delete the entry from the system conversation.
            override fun onItemLongClick(item: DeliveryItem, position: Int) {
                dialogBuilder().setItems(arrayOf(getString(R.string.base_delete))) { _, _ ->
                    item.message.timMessage?.remove()
                    rows.remove(item)
                    adapter.notifyDataSetChanged()
                    // Only entries count, so a lone load-more row still shows the empty text.
                    findViewById<TextView>(R.id.tv_empty).visibility = if (rows.none { it is DeliveryItem }) View.VISIBLE else View.GONE
                }.show()
            }

            override fun onUserClick(userId: Int, position: Int) {
                DetailLauncher.fromActivity(this@MomentsDeliveryActivity).setTuid(userId).setFrom("moments_delivery").launchActivity()
            }
        })
        adapter.register(LoadMoreItem::class.java, object : LoadMoreDelegate() {
            // Int.MAX_VALUE fetches every message; because it is not PAGE, the reload adds no
            // load-more row.
            override fun onLoadMoreClick(position: Int) = load(Int.MAX_VALUE)
        })
        adapter.items = rows
        findViewById<RecyclerView>(R.id.rv_delivery).apply {
            layoutManager = LinearLayoutManager(this@MomentsDeliveryActivity)
            adapter = this@MomentsDeliveryActivity.adapter
        }
        load(PAGE)
    }

    private fun load(count: Int) {
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, ImAdminIdEnum.SYSTEM.value)
        // A null last message starts the fetch from the newest.
        conversation.getMessage(count, null, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(messages: List<TIMMessage>) {
                val items = messages.mapNotNull { parse(it) }
                // Rows are replaced, not appended, so the full load lists the first page again
                // too.
                rows.clear()
                // Example: 20 messages, of which 3 fail to parse, give 17 entries plus the
                // load-more row, because the check counts messages, not entries.
                rows.addAll(items.map { DeliveryItem(it) })
                // A full page may have more behind it: the last row offers to load them all.
                if (count == PAGE && messages.size >= PAGE) rows.add(LoadMoreItem(MomentsDeliveryMessage(isLoadAll = true)))
                adapter.notifyDataSetChanged()
                // Keyed on entries, so the empty text can show beside a load-more row when a full
                // page held none.
                findViewById<TextView>(R.id.tv_empty).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                conversation.setReadMessage(null, null)
            }

            override fun onError(code: Int, desc: String?) {
                // On error the old rows stay and the empty text is made visible.
                findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
            }
        })
    }

    /** A custom element whose JSON names a moment is a message-box entry; anything else is not. */
    private fun parse(message: TIMMessage): MomentsDeliveryMessage? {
        // Only the first element is looked at; any other kind returns null.
        val elem = message.getElement(0) as? TIMCustomElem ?: return null
        val parsed = try {
            // Gson's parse errors are RuntimeExceptions and become null, as does a null result.
            Gson().fromJson(String(elem.data), MomentsDeliveryMessage::class.java)
        } catch (e: RuntimeException) {
            null
        } ?: return null
        // An entry must name a moment; a null or empty id drops the message.
        if (parsed.moment?.momentId.isNullOrEmpty()) return null
        // Kept so that a long press can remove the message through the SDK.
        parsed.timMessage = message
        return parsed
    }

    companion object {
        /**
         * Also marks a first-page load in the load-more check.
         */
        private const val PAGE = 20
    }
}
