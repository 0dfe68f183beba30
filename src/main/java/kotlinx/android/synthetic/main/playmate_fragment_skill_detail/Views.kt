// Stands in for the Kotlin Android Extensions synthetic properties of layout playmate_fragment_skill_detail: plain lookups by id.
package kotlinx.android.synthetic.main.playmate_fragment_skill_detail

import me.zennerel.twoapp.R

/**
 * Each property here first calls requireView(), which throws IllegalStateException when the
 * fragment has no view: before onCreateView returns one, or after onDestroyView. Read these only
 * between those points, for example from onViewCreated onward. The lookup is repeated on every
 * access, and the !! then throws NullPointerException if the id is absent from the inflated view.
 */
val androidx.fragment.app.Fragment.apv_audio: me.zennerel.common.widget.AudioPlayView get() = requireView().findViewById<me.zennerel.common.widget.AudioPlayView>(R.id.apv_audio)!!
val androidx.fragment.app.Fragment.fl_skill_advantages: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.fl_skill_advantages)!!
val androidx.fragment.app.Fragment.fl_skill_tags: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.fl_skill_tags)!!
val androidx.fragment.app.Fragment.fl_skill_zone: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.fl_skill_zone)!!
val androidx.fragment.app.Fragment.fl_tag: com.google.android.flexbox.FlexboxLayout get() = requireView().findViewById<com.google.android.flexbox.FlexboxLayout>(R.id.fl_tag)!!
/**
 * A ConstraintLayout Group: setting its visibility applies to every view it references, so
 * toggling group_advantages or group_zone shows or hides a whole set of views rather than one.
 */
val androidx.fragment.app.Fragment.group_advantages: androidx.constraintlayout.widget.Group get() = requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.group_advantages)!!
val androidx.fragment.app.Fragment.group_zone: androidx.constraintlayout.widget.Group get() = requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.group_zone)!!
/**
 * Two RecyclerViews come from the same layout and differ only in id, so swapping
 * rv_recycle_content and rv_recycle_other still compiles but binds the wrong list.
 */
val androidx.fragment.app.Fragment.rv_recycle_content: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_recycle_content)!!
val androidx.fragment.app.Fragment.rv_recycle_other: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_recycle_other)!!
val androidx.fragment.app.Fragment.tv_coins: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_coins)!!
val androidx.fragment.app.Fragment.tv_comment: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_comment)!!
val androidx.fragment.app.Fragment.tv_content_all: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_content_all)!!
/**
 * tv_empty is also declared with Activity receivers in user_activity_edit_smart_labels and
 * user_activity_search_result_buddy. This one has a Fragment receiver, so the receiver type and
 * the import pick the definition.
 */
val androidx.fragment.app.Fragment.tv_empty: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_empty)!!
val androidx.fragment.app.Fragment.tv_order_count: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_order_count)!!
val androidx.fragment.app.Fragment.tv_rating: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_rating)!!
val androidx.fragment.app.Fragment.tv_server_time: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_server_time)!!
val androidx.fragment.app.Fragment.tv_skill_description: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_skill_description)!!
val androidx.fragment.app.Fragment.tv_skill_model: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_skill_model)!!
val androidx.fragment.app.Fragment.tv_skill_name: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_skill_name)!!
val androidx.fragment.app.Fragment.tv_skill_price: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_skill_price)!!
/**
 * Carries the tv_ prefix but is typed as LordanorSkillRankView. The cast follows the declared
 * type, not the prefix, so a plain TextView under this id would fail here.
 */
val androidx.fragment.app.Fragment.tv_skill_rank: me.zennerel.core.weight.LordanorSkillRankView get() = requireView().findViewById<me.zennerel.core.weight.LordanorSkillRankView>(R.id.tv_skill_rank)!!
/**
 * vp_indicator and vp_skill_res are separate lookups, and nothing here links the indicator to the
 * pager, so any pairing between them is up to the caller.
 */
val androidx.fragment.app.Fragment.vp_indicator: me.zennerel.common.widget.IndicatorView get() = requireView().findViewById<me.zennerel.common.widget.IndicatorView>(R.id.vp_indicator)!!
val androidx.fragment.app.Fragment.vp_skill_res: androidx.viewpager.widget.ViewPager get() = requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_skill_res)!!
