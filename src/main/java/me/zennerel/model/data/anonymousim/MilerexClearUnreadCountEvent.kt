/*
 * Empty class used only as an event object carrying no data.
 */
package me.zennerel.model.data.anonymousim

class MilerexClearUnreadCountEvent
