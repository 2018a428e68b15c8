package app.common.base;

/**
 * Marker interface.
 */
public interface Marker {
}
