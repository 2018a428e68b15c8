/*
 * Build-time constants: build type, debug flag, package name, and version code and name.
 */
package app.webview;

public final class WebConfig {

  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.brisatix.webview";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
