/*
 * Throws a caller-built exception, of the caller's own checked type, when a value is null.
 */
package weex.resource;

public class Asserts {

    /**
     * value为null时抛出给定的异常
     */
    public static <T extends Exception> void throwIfNull(Object value, T t) throws T {
        if(value == null) {
            throw t;
        }
    }

}
