/*
 * Static entry points that send monitoring events through one shared AppInfoLogger. Each call
 * builds a fresh Log and forwards the type, data and fields to logEventDetails or logEvent. The
 * logger is created when the class is first loaded, using the application instance, so the
 * location request it starts runs at that point.
 */
package app.monitor;

import com.aliyun.sls.android.sdk.model.Log;
import com.brisatix.util.app.BaseApplication;

import java.util.Map;

public class MonitorFacade {

    public static final AppInfoLogger logger = new AppInfoLogger(BaseApplication.getInstance());

    public static void report(String type, Map<String, Object> data) {
        logWithFields(type, data, "succ", null, null);
    }

    public static void reportWithSubType(String type, Map<String, Object> data, String subType) {
        logWithFields(type, data, "succ", null, subType);
    }

    public static void logWithFields(String type, Map<String, Object> data, String result, String message, String subType) {
        Log log = new Log();
        // 监控用bizmonit区分，其他都使用succ
        logger.logEventDetails(log, type, data, result, message, subType);
    }

    public static void reportBizMonitor(String type, Map<String, Object> data, String message) {
        logWithFields(type, data, "bizmonit", message, null);
    }

    /**
     * Passes no result, so records sent from here carry no event field.
     */
    public static void logSimple(String type, Map<String, Object> data) {
        Log log = new Log();
        logger.logEvent(log, type, data);
    }

    public static AppInfoLogger getLogger() {
        return logger;
    }

}
