/*
 * Share outcomes with no attached codes, so only names and ordinals distinguish them.
 */
package k.a.c.constant

enum class ShareResult { SUCCESS, FAILED, CANCEL }
