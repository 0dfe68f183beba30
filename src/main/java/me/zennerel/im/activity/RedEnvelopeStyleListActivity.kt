/*
 * Lists the red envelope styles passed in the intent and returns the user's pick to the caller.
 * The picked outer and inner positions come back as result extras under the companion keys, with
 * RESULT_OK, and the page then closes.
 */
package me.zennerel.im.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import me.zennerel.model.data.im.RedEnvelope
import androidx.recyclerview.widget.LinearLayoutManager
import im.adapter.RedEnvelopeAdapter
import kotlinx.android.synthetic.main.im_activity_red_envelope_style_list.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.im.R

class RedEnvelopeStyleListActivity : BaseActivity() {
    companion object {
        const val KEY_ENVELOPE_ICONS = "envelopeList"
        const val RESULT_ENVELOPE_POSITION = "selectedEnvelopePosition"
        const val RESULT_ICON_POSITION = "selectedIconPosition"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_red_envelope_style_list)
        setTitle(R.string.im_red_envelope_style_title)
        // A missing or empty list closes the page at once without calling setResult, so the caller
        // gets the default canceled result.
        val packetList = intent.getParcelableArrayListExtra<RedEnvelope>(KEY_ENVELOPE_ICONS)
        if (packetList == null || packetList.isEmpty()) {
            finish()
            return
        }
        v_recycler_packets.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        v_recycler_packets.layoutManager = layoutManager
        // The adapter reports the tapped envelope's position and the icon's position inside it,
        // and both are returned to the caller.
        v_recycler_packets.adapter = RedEnvelopeAdapter(this, packetList) { outerPos, innerPos ->
            val data = Intent()
            data.putExtra(RESULT_ENVELOPE_POSITION, outerPos)
            data.putExtra(RESULT_ICON_POSITION, innerPos)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
