/*
 * Compile-time build constants for a release build that is not a debug build and has no flavor,
 * with version code 224.
 */
package o.e0.u.b.config;

public final class BuildInfo {
    public static final String PACKAGE_NAME = "com.brisatix.pushservice.pushsdk.common";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 224;
    public static final String VERSION_NAME = "2.2.4-SNAPSHOT";
}
