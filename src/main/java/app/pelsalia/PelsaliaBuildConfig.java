/*
 * Fixed build constants for the pelsalia module: non-debug, build type fakeRelease, version code
 * 1, name 1.0.
 */
package app.pelsalia;

public final class PelsaliaBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.pelsalia";
  public static final String BUILD_TYPE = "fakeRelease";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
