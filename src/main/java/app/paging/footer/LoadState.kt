/*
 * Plain mutable holder for a load's in-progress, failed and no-more flags and for the failure's
 * throwable.
 */
package app.paging.footer

class LoadState {
    var loading: Boolean = false
    var failed: Boolean = false
    var noMore: Boolean = false
    var throwable: kotlin.Throwable? = null

    fun setErrorMessage(s: String?) {

    }

    fun setErrorCode(integer: Int?) {

    }


}
