/*
 * Fixed build constants for the HTTP module: non-debug release, version code 3, version name
 * 1.0.9.
 */
package app.http3;

public final class HttpBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.http";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0.9";
}
