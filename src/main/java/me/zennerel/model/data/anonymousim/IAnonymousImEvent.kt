/*
 * Marker interface with no members for anonymous IM events.
 */
package me.zennerel.model.data.anonymousim

interface IAnonymousImEvent
