/*
 * Initialises the upay SDK once per process and points its HTTP base URL at EnvConfig.upayHost,
 * which a host saved in preferences overrides when it is non-empty. setEnv changes the base URL at
 * once and persists the host under the same key, so an init that runs later, while initialized is
 * still false, picks it up.
 */
package app.util3;

import com.brisatix.upay.common.UpayTask;
import com.brisatix.upay.http.Env;
import com.brisatix.util.app.BaseApplication;

import app.config2.EnvConfig;
import app.monitor.MonitorReporter;
import app.session.storage.PreferenceStore;
import app.util2.StringUtils;

public class UpayHelper {
    public static boolean initialized;

    public static final String CHANNEL = "upay";

    public static String getChannelConfig() {
        return PreferenceStore.getDefault().getString(CHANNEL);
    }

    public static void init() {
        if (!initialized) {
            try {
                UpayTask.getInstance().init(BaseApplication.getInstance(), false);
                if (StringUtils.isNotEmpty(getChannelConfig())) {
                    EnvConfig.upayHost = getChannelConfig();
                }
                Env.setBaseUrl(EnvConfig.upayHost);
                // Set only after every step succeeds. An exception is reported and leaves this
                // false, so a later init call tries again.
                initialized = true;
            } catch (Exception e) {
                MonitorReporter.reportException(e);
            }
        }
    }

    public static boolean setEnv(String env){
        Env.setBaseUrl(env);
        // The result reports whether the preference commit succeeded; the base URL has already
        // changed either way.
        return PreferenceStore.getDefault().commitObject(CHANNEL, env);
    }
}
