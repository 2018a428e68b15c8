/*
 * Holds the constants that describe this build: a debug switch, the application id, build type and
 * flavor, version code and name, target environment and build timestamp.
 */
package app.route;

public final class BuildInfo {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.weltanix.lakala";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "prodApp";
    public final static int VERSION_CODE = 220309135;
    public final static String VERSION_NAME = "5.7.1";
    public final static String ENVIRONMENT = "prod";
    public final static String BUILD_TIME = "2022/03/09 13:56:38";
}
