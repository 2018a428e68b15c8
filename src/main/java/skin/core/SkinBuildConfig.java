/*
 * Fixed build constants for the skin library: release type, debugging off, and its package and
 * version.
 */
package skin.core;

/**
 * 工具库自带的BuildConfig类
 */
public final class SkinBuildConfig {
    public static final boolean debug = false;
    public static final String packageName = "com.example.app.skin";
    public static final String buildType = "release";
    public static final int versionCode = 1;
    public static final String versionName = "1.0.0";
}
