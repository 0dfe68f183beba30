/*
 * Error-state codes 500 and 501, each paired with a message string resource.
 */
package app.placeholder

import me.zennerel.core.R

enum class ErrorStateType(val type: Int, val stringId: Int) {
    DEFAULT(type = 500, stringId = R.string.base_error),
    BLOCK_LIST(type = 501, stringId = R.string.base_error_block_list)
}
