package app.cache.base;

/**
 * Empty marker interface.
 */

public interface Marker {
}
