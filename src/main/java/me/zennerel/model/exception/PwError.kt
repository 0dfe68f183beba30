/*
 * Exception whose code defaults to 500; msg stays separate, only e becomes the cause.
 */
package me.zennerel.model.exception

class PwError(val code: Int = 500, val msg: String? = "can not get internet response", e: Throwable? = null): Exception(e)
