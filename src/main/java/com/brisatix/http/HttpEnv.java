package com.brisatix.http;

/**
 * The HTTP layer's environment switches: debug (trust-all TLS for test servers), request/response
 * logging, and whether HTTP log collection is on.
 */
public final class HttpEnv {

    public enum Env {
        DEBUG, PROD
    }

    public static Env env = Env.PROD;
    public static boolean isDebug;
    public static boolean logEnabled;
    /** Collection of HTTP logs (switched off once a log kit takes over). */
    public static boolean enabled = true;

    private HttpEnv() {
    }

    public static void setEnv(Env value) {
        env = value;
        isDebug = value == Env.DEBUG;
    }
}
