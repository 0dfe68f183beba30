// Stands in for the Kotlin Android Extensions synthetic properties of layout common_dialog_delete_friend: plain lookups by id.
package kotlinx.android.synthetic.main.common_dialog_delete_friend

import me.zennerel.twoapp.R

val androidx.fragment.app.Fragment.rcl_del_friend: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcl_del_friend)!!
val androidx.fragment.app.Fragment.tv_cancel_del_friend: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_cancel_del_friend)!!
