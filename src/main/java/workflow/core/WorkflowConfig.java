/*
 * Compile-time build constants for the workflow module: application id, build type, debug flag and
 * version values.
 */
package workflow.core;

public final class WorkflowConfig {
    public static final String APPLICATION_ID = "com.brisatix.workflow";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
