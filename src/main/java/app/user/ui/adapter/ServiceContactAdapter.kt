/*
 * Lists service contacts, with each row titled by the contact's desc. A row tap passes that
 * contact to block. The items and inflater used here come from BaseListAdapter, which receives
 * data and ctx.
 */
package app.user.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.cache.base.BaseListAdapter
import app.cache.ui.BaseViewHolder
import me.zennerel.model.data.setting.ServiceContact
import me.zennerel.user.R

class ServiceContactAdapter(ctx: Context, data: List<ServiceContact>, val block: (ServiceContact) -> Unit) :
    BaseListAdapter<ServiceContact, ServiceContactAdapter.ServiceContactViewHolder>(data, ctx) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceContactViewHolder {
        val view = inflater.inflate(R.layout.user_settings_item_service_contact, parent, false)
        return ServiceContactViewHolder(view)
    }

    override fun onBindViewHolder(hoder: ServiceContactViewHolder, position: Int) {
        // The position indexes items directly, so it must stay within the data given to the base
        // adapter.
        val item = items[position]
        hoder.bind(item)
    }

    inner class ServiceContactViewHolder(view: View): BaseViewHolder(view) {

        fun bind(serviceContact: ServiceContact) {
            itemView.findViewById<TextView>(R.id.tv_title).text = serviceContact.desc
            // The listener is set again on each bind, so a recycled row reports the contact it was
            // most recently bound to.
            itemView.setOnClickListener { block(serviceContact) }
        }
    }
}
