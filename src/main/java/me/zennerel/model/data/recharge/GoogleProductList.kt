/*
 * Wraps a nullable mutable list of GoogleProduct entries, which defaults to null.
 */
package me.zennerel.model.data.recharge

import java.util.ArrayList

data class GoogleProductList(var products:ArrayList<GoogleProduct>? = null)
