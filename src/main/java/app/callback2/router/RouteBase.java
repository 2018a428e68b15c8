package app.callback2.router;

/**
 * Base of a module's route table: route tables extend it and their extra-key and request-code
 * groups extend {@link ExtrasBase} and {@link CodeBase}.
 */
public class RouteBase {

    /** Base of a route table's extra keys. */
    public static class ExtrasBase {
    }

    /** Base of a route table's request codes. */
    public static class CodeBase {
    }
}
