/*
 * Declares no members, so implementing it only marks a type.
 */
package app.text.format;

public interface Marker {
}
