/*
 * Empty-state codes from 400 to 410. Each is paired with a message string and an optional action
 * string.
 */
package app.placeholder

import me.zennerel.core.R

/**
 * An actionStringId of 0 means the entry has no action string.
 */
enum class EmptyStateType(val type: Int, val stringId: Int, val actionStringId: Int = 0) {
    /**
     * PlaceholderController caches views by the raw code. These codes must therefore differ from
     * those in every other state enum, or one state would reuse another's view.
     */
    DEFAULT(type = 400, stringId = R.string.base_empty),
    MOMENT_COMMENT(type = 401, stringId = R.string.base_empty_moment_comment),
    MOMENT_RECOMMEND(type = 402, stringId = R.string.base_empty_moment_recommend),
    MOMENT_FRIEND(type = 403, stringId = R.string.base_empty_moment_friend),
    MOMENT_CITY(type = 404, stringId = R.string.base_empty_moment_city),
    MOMENT_TOPIC(type = 405, stringId = R.string.base_empty_moment_topic),
    MOMENT_TAG(type = 406, stringId = R.string.base_empty_moment_tag),
    BLOCK_LIST(type = 407, stringId = R.string.base_empty_block_list),
    /**
     * Only this entry and MILEREX_MATE set an action string.
     */
    MILEREX_HEARTBEAT(type = 408, stringId = R.string.base_empty_discover_moved_list,
        actionStringId = R.string.base_empty_discover_moved_list_action),
    MILEREX_MATE(type = 409, stringId = R.string.im_milerex_mate_empty_hint,
        actionStringId = R.string.im_milerex_mate_empty_btn_hint),
    LIVE_LORDANOR_LIST(type = 410, stringId = R.string.no_available_lordanor),
}
