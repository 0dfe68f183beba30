// Stands in for the Kotlin Android Extensions synthetic properties of layout im_activity_red_envelope_style_list: plain lookups by id.
package kotlinx.android.synthetic.main.im_activity_red_envelope_style_list

import me.zennerel.twoapp.R

val android.app.Activity.v_recycler_packets: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.v_recycler_packets)!!
