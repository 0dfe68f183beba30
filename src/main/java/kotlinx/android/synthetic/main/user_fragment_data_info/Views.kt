// Stands in for the Kotlin Android Extensions synthetic properties of layout user_fragment_data_info: plain lookups by id.
package kotlinx.android.synthetic.main.user_fragment_data_info

import me.zennerel.twoapp.R

/**
 * Every property here calls requireView(), which throws IllegalStateException outside the span
 * from onCreateView's returned view to onDestroyView. Each read repeats the search, and the !!
 * turns a missing id into a NullPointerException.
 */
val androidx.fragment.app.Fragment.fl_label_like: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.fl_label_like)!!
val androidx.fragment.app.Fragment.fl_label_own: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.fl_label_own)!!
val androidx.fragment.app.Fragment.fl_label_same: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.fl_label_same)!!
/**
 * fl_user_info is only a container lookup. The other views are found by their own ids from the
 * fragment's root view, not from inside this FrameLayout.
 */
val androidx.fragment.app.Fragment.fl_user_info: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.fl_user_info)!!
/**
 * The three FlowLayouts (like, own, same) each pair with the FrameLayout of the matching suffix
 * above. The names are the only link, so keep the suffixes aligned when adding a section.
 */
val androidx.fragment.app.Fragment.flow_labels_like: me.zennerel.common.widget.FlowLayout get() = requireView().findViewById<me.zennerel.common.widget.FlowLayout>(R.id.flow_labels_like)!!
val androidx.fragment.app.Fragment.flow_labels_own: me.zennerel.common.widget.FlowLayout get() = requireView().findViewById<me.zennerel.common.widget.FlowLayout>(R.id.flow_labels_own)!!
val androidx.fragment.app.Fragment.flow_labels_same: me.zennerel.common.widget.FlowLayout get() = requireView().findViewById<me.zennerel.common.widget.FlowLayout>(R.id.flow_labels_same)!!
/**
 * iv_label_like_enter and iv_label_own_enter exist only for like and own; there is no matching
 * lookup for same.
 */
val androidx.fragment.app.Fragment.iv_label_like_enter: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_label_like_enter)!!
val androidx.fragment.app.Fragment.iv_label_own_enter: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_label_own_enter)!!
/**
 * Several ll_ rows pair by suffix with the tv_ fields below, such as ll_name with tv_name or
 * ll_star with tv_star. Each is still a separate lookup, so changing a row's visibility leaves its
 * text field's content as it was.
 */
val androidx.fragment.app.Fragment.ll_achievement: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_achievement)!!
val androidx.fragment.app.Fragment.ll_labels: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_labels)!!
val androidx.fragment.app.Fragment.ll_level: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_level)!!
val androidx.fragment.app.Fragment.ll_location: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_location)!!
val androidx.fragment.app.Fragment.ll_music_see: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_music_see)!!
val androidx.fragment.app.Fragment.ll_name: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_name)!!
val androidx.fragment.app.Fragment.ll_number: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_number)!!
val androidx.fragment.app.Fragment.ll_star: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_star)!!
val androidx.fragment.app.Fragment.ll_statistics: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_statistics)!!
/**
 * ll_statistics_call is separate from ll_statistics and has no tv_ lookup with the same suffix;
 * tv_profileinfo_call uses a different id.
 */
val androidx.fragment.app.Fragment.ll_statistics_call: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_statistics_call)!!
val androidx.fragment.app.Fragment.tv_achievement: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_achievement)!!
/**
 * tv_iduet_info and tv_location are also declared with Activity receivers in
 * user_activity_update_profile. These are the Fragment versions, so the receiver and the import
 * choose which one applies.
 */
val androidx.fragment.app.Fragment.tv_iduet_info: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_iduet_info)!!
/**
 * tv_krypton_level, tv_vigour_level and tv_voice_level are three TextViews with no ll_ row of
 * their own; ll_level is a separate lookup.
 */
val androidx.fragment.app.Fragment.tv_krypton_level: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_krypton_level)!!
val androidx.fragment.app.Fragment.tv_location: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_location)!!
val androidx.fragment.app.Fragment.tv_name: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_name)!!
val androidx.fragment.app.Fragment.tv_number: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_number)!!
val androidx.fragment.app.Fragment.tv_profileinfo_call: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_profileinfo_call)!!
val androidx.fragment.app.Fragment.tv_star: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_star)!!
val androidx.fragment.app.Fragment.tv_vigour_level: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_vigour_level)!!
/**
 * Like every other property here, this is a fresh search on each read, so cache the view in a
 * local when setting several of its attributes.
 */
val androidx.fragment.app.Fragment.tv_voice_level: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_voice_level)!!
