package api.request;

/**
 * Marker interface.
 */
interface Marker {
}
