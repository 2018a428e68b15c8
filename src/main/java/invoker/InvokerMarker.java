/*
 * Empty interface with no methods to implement.
 */
package invoker;

public interface InvokerMarker {
}
