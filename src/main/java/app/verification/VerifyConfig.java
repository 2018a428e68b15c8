/*
 * Build constants for the verification library: debug off, its application id, release build type
 * and version 1.
 */
package app.verification;

// 验证库Library配置
public final class VerifyConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.verification";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
