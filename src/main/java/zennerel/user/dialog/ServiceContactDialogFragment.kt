/*
 * Lists customer-service contacts and carries out the chosen one, either a phone call or opening a
 * link. onViewCreated takes the contact JSON from AppSettings, falling back to the service.json
 * asset. It parses the JSON with Gson into ServiceContact items and hands them to
 * ServiceContactAdapter, whose item callback goes to handleContactAction. That method picks
 * callPhone or openUrl by operateType and then dismisses the dialog. A failure in reading, parsing
 * or launching is swallowed, leaving an empty list or no action.
 */
package zennerel.user.dialog

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppSettings
import app.ui.util.getLengthDimen
import app.user.ui.adapter.ServiceContactAdapter
import app.cache.ui.SpaceItemDecoration
import com.google.gson.Gson
import com.google.gson.JsonParseException
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.setting.ServiceContact
import me.zennerel.model.data.setting.ServiceContactList
import me.zennerel.user.R
import app.permission2.requestPermissionWithGuideAndSetting
import java.io.ByteArrayOutputStream
import java.io.IOException

class ServiceContactDialogFragment : DialogFragment() {
    /**
     * This is built in onViewCreated only when a context is present. Otherwise it stays null, and
     * the RecyclerView gets no adapter.
     */
    private var contactAdapter: ServiceContactAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AnimDialogLoading)
    }

    private fun openUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // If no installed app handles the URI, the exception is swallowed and nothing opens.
        try {
            startActivity(intent)
        } catch (ignore: ActivityNotFoundException) {
        }
    }

    private fun readServiceJsonAsset(): String {
        try {
            val assetsMgr = context?.assets
            // With no context this returns "", and the caller's parse turns that into an empty
            // list.
            val inputStream = assetsMgr?.open("service.json") ?: return ""
            val outputStream = ByteArrayOutputStream()
            val data = ByteArray(1024)
            // Copies the asset in 1024-byte chunks until read returns -1 at the end of the stream.
            // A short final read writes only count bytes.
            var count = inputStream.read(data)
            while (count != -1) {
                outputStream.write(data, 0, count)
                count = inputStream.read(data)
            }
            // Decodes the bytes with the platform default charset.
            val result = outputStream.toString()
            outputStream.close()
            inputStream.close()
            return result
        } catch (e: IOException) {
        }
        // Any IOException while opening or reading the asset also ends here with "".
        return ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_settings_dialog_service_contact, container, false)
    }

    override fun onStart() {
        super.onStart()
        val width = resources.displayMetrics.widthPixels * 0.8
        dialog?.window?.setLayout(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // Unlike the privacy dialog, this one is cancelled by a tap outside it.
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let { ctx ->
            // Falls back to the bundled asset when no stored contact list is available
            var serviceJson = AppSettings.serviceContact
            if (serviceJson.isEmpty()) {
                serviceJson = readServiceJsonAsset()
            }
            val contactList = arrayListOf<ServiceContact>()
            try {
                // Gson returns null for an empty string, and ?.apply skips it. Malformed JSON
                // raises a JsonParseException, caught below. In both cases the list stays empty.
                Gson().fromJson(serviceJson, ServiceContactList::class.java)?.apply {
                    // A null or empty contactWay adds nothing, so the list shows no rows.
                    if (!contactWay.isNullOrEmpty()) {
                        contactList.addAll(contactWay!!)
                    }
                }
            } catch (e: JsonParseException) {
            }
            contactAdapter = ServiceContactAdapter(ctx, contactList) {
                handleContactAction(it)
            }
        }
        val linearLayoutManager = LinearLayoutManager(context)
        val spaceItemDecoration = SpaceItemDecoration()
        spaceItemDecoration.setSpace(0, 1.getLengthDimen(), 1.getLengthDimen(), 0)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recycler_service_contact).apply {
            this.layoutManager = linearLayoutManager
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_service_contact).apply {
            this.adapter = contactAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_service_contact).apply {
            this.addItemDecoration(spaceItemDecoration)
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            this.dismissAllowingStateLoss()
        }
    }

    private fun handleContactAction(contact: ServiceContact) {
        // operateType 1 dials detail as a phone number and 2 opens it as a URL. Any other value
        // does nothing, but the dialog still closes.
        when (contact.operateType) {
            1 -> callPhone(contact.detail)
            2 -> openUrl(contact.detail)
        }
        // Dismissal follows at once, even while a permission request started by callPhone may
        // still be pending.
        dismissAllowingStateLoss()
    }

    private fun callPhone(phone: String?) {
        // A null or empty number is ignored, and so is a host that is not a BaseActivity.
        if (phone.isNullOrEmpty()) {
            return
        }
        (activity as? BaseActivity)?.apply {
            // Of the two callbacks, one runs callPhone again with the same number. The other
            // places the call directly with ACTION_CALL, started from the activity.
            requestPermissionWithGuideAndSetting(
                Manifest.permission.CALL_PHONE, { callPhone(phone) },
                {
                    try {
                        val intent = Intent().apply {
                            action = Intent.ACTION_CALL
                            // For a detail of 12345 the data URI is tel:12345.
                            data = Uri.parse("tel:$phone")
                        }
                        this@apply.startActivity(intent)
                    } catch (ignore: SecurityException) {

                    }

                })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): ServiceContactDialogFragment {
            return ServiceContactDialogFragment()
        }
    }

}
