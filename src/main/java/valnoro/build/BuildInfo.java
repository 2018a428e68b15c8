/*
 * Compile-time build constants for a release build with debug off, plus the application id and
 * version values.
 */
package valnoro.build;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.acmepay.valnoro";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.1";
}
