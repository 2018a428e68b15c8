/*
 * Empty marker type with no fields or behaviour.
 */
package app.status;

public class EmptyStatus {

}
