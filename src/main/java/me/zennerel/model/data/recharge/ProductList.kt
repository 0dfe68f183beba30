/*
 * Wraps a nullable mutable list of Product entries, which defaults to null.
 */
package me.zennerel.model.data.recharge

import java.util.ArrayList

data class ProductList(var products:ArrayList<Product>? = null)
