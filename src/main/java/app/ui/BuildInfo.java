/*
 * Fixed build constants: the package name, a release build type with debug off, and the version
 * code and name.
 */
package app.ui;

public final class BuildInfo
{
    public static final String appPackage = "com.brisatix.ui";
    public static final String buildType = "release";
    public static final boolean isDebug = false;
    public static final int versionCode = 1;
    public static final String versionName = "1.0";
}
