/*
 * Reports success or failure to a caller, carrying no data.
 */
package me.zennerel.model.data.im.anonymous

interface IMCallBack {
    fun onSuccess()

    fun onError()
}
