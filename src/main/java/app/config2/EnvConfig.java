package app.config2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server environment the app talks to (hosts, app ids, flags). Chosen once at start by
 * {@link EnvSwitcher}: the named environment, or a custom API host given by the system property
 * {@value #CUSTOM_HOST_PROPERTY} (e.g. a local test server), which sets {@link #useCustomEnv}.
 */
public class EnvConfig {

    public static final String CUSTOM_HOST_PROPERTY = "rennevel.apiHost";
    public static final String ENV_PROPERTY = "rennevel.env";

    public static final String ENV_PROD = "prod";
    public static final String ENV_TEST = "test";
    public static final String ENV_DEV = "dev";

    public static final String ALIPAY_APP_ID = "2019000000000001";
    public static final String WECHAT_APP_ID = "wx0000000000000001";

    public static String configEnv = ENV_PROD;
    /** 0 = prod, 1 = test, 2 = dev, 3 = custom host. */
    public static int envIndex;
    public static boolean isTestEnv;
    public static boolean isDebugEnv;
    public static boolean useCustomEnv;

    public static String apiHost;
    public static String payHost;
    public static String upayHost;

    public static String appVersion = "1.0";
    public static String sourceId = "rennevel";
    public static String appKeyHash = "";
    public static String wxAppId = WECHAT_APP_ID;
    public static String qqAppId = "1100000001";
    public static String alipayAppId = ALIPAY_APP_ID;

    static {
        String custom = System.getProperty(CUSTOM_HOST_PROPERTY);
        String env = System.getProperty(ENV_PROPERTY, ENV_PROD);
        EnvSwitcher.switchEnvInternal(custom != null && !custom.isEmpty() ? custom : env, false);
    }

    /**
     * API host of each named environment -> environment name.
     */
    public static Map<String, String> getHostEnvMap() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(EnvSwitcher.apiHostOf(ENV_PROD), ENV_PROD);
        map.put(EnvSwitcher.apiHostOf(ENV_TEST), ENV_TEST);
        map.put(EnvSwitcher.apiHostOf(ENV_DEV), ENV_DEV);
        return map;
    }
}
