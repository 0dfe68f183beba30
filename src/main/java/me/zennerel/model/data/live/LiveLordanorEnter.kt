/*
 * Empty class with no fields or behaviour, usable as a marker.
 */
package me.zennerel.model.data.live

class LiveLordanorEnter
