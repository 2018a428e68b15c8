/*
 * Static holder for a package name: setPackageName must run before getPackageName, which otherwise
 * logs and throws; hasPackageName checks without throwing.
 */
package app.util.base;

public class PackageNameHolder {
	public static final String TAG = "h";
	public static String packageName;

	public static String getPackageName() {
		if (packageName == null) {
			Logger.e(TAG, "PackageName should be set explicitly.");
			throw new RuntimeException(
					"PackageName should be set before getting it.");
		}
		return packageName;
	}

	public static boolean hasPackageName() {
		return packageName != null;
	}

	public static void setPackageName(String packageName) {
		PackageNameHolder.packageName = packageName;
	}
}
