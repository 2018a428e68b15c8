package app.log.lib.core.util;

/**
 * Switches of the log module: in debug builds logs are also written to external storage.
 */
public class LogConfig {

    public static boolean debug = false;
}
