// Stands in for the Kotlin Android Extensions synthetic properties of layout live_dialog_pk_rules: plain lookups by id.
package kotlinx.android.synthetic.main.live_dialog_pk_rules

import me.zennerel.twoapp.R

val androidx.fragment.app.Fragment.live_pk_rules_close: android.view.View get() = requireView().findViewById<android.view.View>(R.id.live_pk_rules_close)!!
