package app.camera2;

final public class BuildConfig
{
	final public static boolean debug = false;
	final public static String applicationId = "com.brisatix.camerax";
	final public static String buildType = "release";
	final public static int versionCode = 3;
	final public static String versionName = "1.0.2";
}
