package app.alipay.config;

/**
 * Response signature settings of the Upay gateway: the "Authorization" header of a response is
 * the scheme, a space, then MD5(body + key). The fallback pair is used when no scheme is set.
 */
public class ApiConstants {

    public static final String SIGN_SCHEME = "";
    public static final String SIGN_KEY = "";

    public static final String FALLBACK_SCHEME = "upay";
    public static final String FALLBACK_KEY = "YOUR_UPAY_SIGN_KEY";
}
