/*
 * Global settings kept in static fields; level starts at 2 and has a getter and setter, while the
 * other flags are read and written directly.
 */
package app.photo.util;

public class PhotoConfig {

    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 5;

    public static boolean debug = false;

    public static boolean enabled = false;

    public static long lastTimestamp = 0L;

    public static boolean verbose = false;

    public static int level = 2;

    public static int getLevel() {
        return level;
    }

    public static void setLevel(int level) {
        PhotoConfig.level = level;
    }

}
