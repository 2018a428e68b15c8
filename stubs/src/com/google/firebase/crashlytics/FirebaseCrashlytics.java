// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which is not served:
// keeps the user id and custom keys in memory; there is no crash-report upload.
package com.google.firebase.crashlytics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile String userId = "";
    private final Map<String, String> customKeys = Collections.synchronizedMap(new LinkedHashMap<>());

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String identifier) {
        this.userId = identifier == null ? "" : identifier;
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    /** Nothing is queued in this stand-in, so there is nothing to send. */
    public void sendUnsentReports() {
    }

}
