/*
 * Compile-time constants for the share build: debugging off, release build type, application id
 * and version.
 */
package app.share;

public final class ShareConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brisatix.share";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
