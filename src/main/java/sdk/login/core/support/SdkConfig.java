package sdk.login.core.support;

/**
 * Settings of the all-network login: the caller's app id and key for login and for number
 * verification, the operators' app ids and keys fetched with them, the test switch and the
 * request timeout.
 */
public class SdkConfig {

    /** Config service of the all-network login. */
    public static final String CONFIG_URL = "https://anl.service.example/api/v1/appConfig";
    public static final String CONFIG_URL_TEST = "https://anl-test.service.example/api/v1/appConfig";

    private static final SdkConfig INSTANCE = new SdkConfig();

    public String loginAppId;
    public String loginAppKey;
    public String verifyAppId;
    public String verifyAppKey;
    /** Use the test config service. */
    public boolean testMode;
    /** Request timeout in milliseconds. */
    public int timeout = 8000;

    /** Operator credentials for login (China Mobile, China Unicom, China Telecom). */
    public final OperatorKeys login = new OperatorKeys();
    /** Operator credentials for number verification. */
    public final OperatorKeys verify = new OperatorKeys();

    /** App id and key of each operator's one-key login. */
    public static class OperatorKeys {
        public String cmAppId;
        public String cmAppKey;
        public String cuAppId;
        public String cuAppKey;
        public String ctAppId;
        public String ctAppKey;
    }

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public void setVerifyAppId(String verifyAppId) {
        this.verifyAppId = verifyAppId;
    }

    public void setVerifyAppKey(String verifyAppKey) {
        this.verifyAppKey = verifyAppKey;
    }

    /** Timeout in milliseconds; values below 1000 are raised to 1000. */
    public void setTimeout(int timeout) {
        this.timeout = Math.max(1000, timeout);
    }

    public String getConfigUrl() {
        return testMode ? CONFIG_URL_TEST : CONFIG_URL;
    }
}
