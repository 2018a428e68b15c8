/*
 * Holds app-wide settings that SignatureInterceptor reads on every request: app key, secret, stage
 * and a token source. The setters return this so they can be chained.
 */
package app.http2;

import android.content.Context;

public class ApiConfig {
    public String appKey;
    public String appSecret;
    /**
     * A new config starts on the test stage.
     */
    public String stage = ENV_TEST;
    public TokenProvider tokenProvider;

    public static final String ENV_PROD = "prod";
    public static final String ENV_TEST = "test";

    public static volatile ApiConfig instance = null;

    public static ApiConfig getInstance() {
        if (instance == null) {
            synchronized(ApiConfig.class) {
                if (instance == null) {
                    instance = new ApiConfig();
                }
            }
        }

        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getStageName() {
        // Any stage other than exactly test maps to RELEASE, including ENV_PROD, null or TEST in
        // capitals.
        return ENV_TEST.equals(stage) ? "TEST" : "RELEASE";
    }

    /**
     * The token is asked of the provider on each call, so a new token applies from the next
     * request. With no provider the result is null, and no token is added.
     */
    public String getToken() {
        if (tokenProvider != null) {
            return tokenProvider.getToken();
        }

        return null;
    }

    public ApiConfig setAppCredentials(String key, String secret) {
        appKey = key;
        appSecret = secret;

        return this;
    }

    public ApiConfig setStage(String stage) {
        this.stage = stage;

        return this;
    }

    public ApiConfig setTokenProvider(TokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;

        return this;
    }

    /**
     * Builds the shared client. Credentials, stage and token source are read per request, so they
     * may be set before or after this call.
     */
    public void init(Context context) {
        ApiClient.getInstance().buildClient(context);
    }

    public interface TokenProvider {
        String getToken();
    }
}
