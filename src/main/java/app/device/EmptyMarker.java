/*
 * Declares no members; code can only implement it or test for it.
 */
package app.device;

interface EmptyMarker {
}
