/*
 * Holds constant build values for this library: a release build with debug off, version code 1 and
 * version name "1.0".
 */
package app.router;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class RouteBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.example.route";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
