/*
 * Timber debug tree whose log override has an empty body, so every message passed to it is
 * discarded.
 */
package app.monitor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import timber.log.Timber.DebugTree;

public class SilentLogger extends DebugTree {
    public static Logger LOGGER = LoggerFactory.getLogger(SilentLogger.class);

    @Override
    public void log(int logLevel, String logTag, String message, Throwable t) {
        // 不输出任何日志
    }
}
