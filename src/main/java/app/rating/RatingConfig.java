/*
 * Build constants for the rating library: debug off, its application id, release build type and
 * version 1.
 */
package app.rating;

// 评分库Library配置
public final class RatingConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.apprate";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
