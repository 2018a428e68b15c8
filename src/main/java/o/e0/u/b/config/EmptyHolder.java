/*
 * An empty final class with no fields or methods.
 */
package o.e0.u.b.config;

public final class EmptyHolder {
}
