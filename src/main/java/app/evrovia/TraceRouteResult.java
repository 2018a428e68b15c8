package app.evrovia;

/**
 * Outcome of one traceroute run: code 0 with the whole output as message, or a failure code and
 * its reason.
 */
public class TraceRouteResult {

    private final int code;
    private final String message;

    public TraceRouteResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "TraceRouteResult(code=" + code + ", message=" + message + ")";
    }
}
