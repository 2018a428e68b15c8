/*
 * Fixed constants describing a release, non-debug build: application id, build type, version code
 * and version name.
 */
package app.screenshot;

public final class ScreenshotBuildConfig {
  public static final String APPLICATION_ID = "com.example.screenshot";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
