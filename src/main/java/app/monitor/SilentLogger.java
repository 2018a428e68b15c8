package app.monitor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import e0.a.b.b_2;

public class SilentLogger extends b_2 {
    public static Logger LOGGER = LoggerFactory.getLogger(SilentLogger.class);

    /**
     * Every message is dropped, whatever its level or throwable.
     */
    @Override
    public void o(int logLevel, String logTag, String message, Throwable th) {
        // 不输出任何日志
    }
}
