/*
 * Fixed compile-time constants for a release build, version name "1.0", version code 1.
 */
package app.log.kit;

public final class BuildInfo {

    public static final String PACKAGE_NAME = "com.weltanix.logkit";
    public static final String BUILD_TYPE = "release";
    public static final boolean IS_DEBUG = false;
    public static final String VERSION_NAME = "1.0";
    public static final int VERSION_CODE = 1;
}
