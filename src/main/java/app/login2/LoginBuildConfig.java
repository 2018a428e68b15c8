/*
 * Fixed build constants for the login module: release build, debug off, version name 1.0 and
 * version code 1.
 */
package app.login2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class LoginBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brisatix.login";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0";
  public static final int VERSION_CODE = 1;
}
