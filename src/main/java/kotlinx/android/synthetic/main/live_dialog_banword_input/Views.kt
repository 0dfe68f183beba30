// Stands in for the Kotlin Android Extensions synthetic properties of layout live_dialog_banword_input: plain lookups by id.
package kotlinx.android.synthetic.main.live_dialog_banword_input

import me.zennerel.twoapp.R

val androidx.fragment.app.Fragment.et_input: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.et_input)!!
