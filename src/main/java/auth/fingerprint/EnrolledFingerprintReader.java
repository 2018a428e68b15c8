/*
 * Lists the IDs of the fingerprints enrolled on the device by calling FingerprintManager's
 * getEnrolledFingerprints through reflection and reading each item's ID with a getter also found
 * by reflection: getBiometricId from Android 10 (Q), getFingerId before that. Each ID is turned
 * into a string and logged. Any exception stops the walk and returns what was collected so far, so
 * the result is never null but may be empty.
 */
package auth.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.util.log.AppLog;

public class EnrolledFingerprintReader {

    @TargetApi(Build.VERSION_CODES.M)
    public static ArrayList<String> getEnrolledFingerprints(Context context) {
        ArrayList<String> fingerList = new ArrayList<>();
        try {
            FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            Method method = FingerprintManager.class.getDeclaredMethod("getEnrolledFingerprints");
            method.setAccessible(true);
            // If the manager is null, invoke throws, and the catch turns that into an empty list.
            Object rawList = method.invoke(manager);

            if (rawList != null) {
                Class<?> fingerprint = Class.forName("android.hardware.fingerprint.Fingerprint");
                Method getGroupId = null;
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // getMethod finds public methods including inherited ones, unlike
                    // getDeclaredMethod used on older versions.
                    getGroupId = fingerprint.getMethod("getBiometricId");
                } else {
                    getGroupId = fingerprint.getDeclaredMethod("getFingerId");
                }

                if (!getGroupId.isAccessible()) {
                    getGroupId.setAccessible(true);
                }

                for (int i = 0; i < ((List) rawList).size(); i++) {
                    Object fingerprintObj = ((List) rawList).get(i);
                    // Null entries in the list are skipped rather than turned into the string
                    // "null".
                    if (fingerprintObj == null) {
                        continue;
                    }

                    // String.valueOf turns whatever the getter returns into text, so an Integer
                    // 12345 becomes "12345".
                    String fingerId = String.valueOf(getGroupId.invoke(fingerprintObj));
                    fingerList.add(fingerId);
                    AppLog.debug("EnrolledFingerprints >>> fingerId = %s", fingerId);
                }
            }
        } catch (Exception e) {
            // A failure partway through the loop keeps the IDs already added.
            e.printStackTrace();
        }

        return fingerList;
    }

}
