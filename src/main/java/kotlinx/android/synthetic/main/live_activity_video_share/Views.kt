// Stands in for the Kotlin Android Extensions synthetic properties of layout live_activity_video_share: plain lookups by id.
package kotlinx.android.synthetic.main.live_activity_video_share

import me.zennerel.twoapp.R

val android.app.Activity.v_share_close: android.view.View get() = findViewById<android.view.View>(R.id.v_share_close)!!
val android.app.Activity.v_share_panel: android.view.View get() = findViewById<android.view.View>(R.id.v_share_panel)!!
