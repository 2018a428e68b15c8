/*
 * Persists biometric settings as JSON strings in SecureSharedPreferences through GsonHelper, under
 * two keys: one for authentication data and one for the enrolled-fingerprint ID list. The
 * authentication key holds a map from user id to a map from recognition type value to
 * AuthenticationInfo. Per-user saves read the whole map, replace one user's entry and write it all
 * back. The finger-ID list is a saved snapshot that callers compare against the device's current
 * enrollment.
 */
package auth;

import com.google.gson.reflect.TypeToken;
import com.brisatix.biometric.model.Authentication;
import com.brisatix.biometric.model.Authentication.AuthenticationInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.json.GsonHelper;
import app.storage.SecureSharedPreferences;

public final class AuthenticationStore {

    public static final String AUTHENTICATION_KEY = "authentication";
    public static final String FINGER_ID_KEY = "fingerId";
    /**
     * Shared by all static methods and obtained once when the class loads.
     */
    public static final SecureSharedPreferences storage = SecureSharedPreferences.getDefault();

    public static boolean hasAuthentications() {
        return storage.contains(AUTHENTICATION_KEY);
    }

    public static Map<String, Map<String, AuthenticationInfo>> loadAuthentications() {
        // 1. 结构 key = userId, value = authMap
        // 2. authMap, key = recognition type, value = authInfo
        // 3. authInfo, key = cipher, enabled
        Type type = new TypeToken<HashMap<String, HashMap<String, AuthenticationInfo>>>() {}.getType();
        String json = storage.getStringOrNull(AUTHENTICATION_KEY);
        return GsonHelper.fromJson(json, type);
    }

    public static Map<String, AuthenticationInfo> getUserAuthentications(String userId) {
        if (!hasAuthentications()) {
            // Null when nothing is stored, and also, via Map.get, when this user has no entry.
            return null;
        }
        return loadAuthentications().get(userId);
    }

    /**
     * Reads the same key as loadAuthentications but parses it as a list, so saving either form
     * replaces the other.
     */
    public static List<Authentication> loadAuthenticationList() {
        Type type = new TypeToken<List<Authentication>>() {}.getType();
        String json = storage.getStringOrNull(AUTHENTICATION_KEY);
        return GsonHelper.fromJson(json, type);
    }

    public static ArrayList<String> loadFingerIds() {
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        String json = storage.getStringOrNull(FINGER_ID_KEY);
        return GsonHelper.fromJson(json, type);
    }

    public static void clearFingerIds() {
        storage.removeKey(FINGER_ID_KEY);
    }

    public static void clearAuthentications() {
        storage.removeKey(AUTHENTICATION_KEY);
    }

    public static boolean saveAuthentications(Map<String, Map<String, AuthenticationInfo>> authMap) {
        String json = GsonHelper.toJson(authMap);
        return storage.saveObjectAndCommit(AUTHENTICATION_KEY, json);
    }

    public static boolean saveUserAuthentications(String userId, Map<String, AuthenticationInfo> authMap) {
        // Read-modify-write of the whole map: other users' entries are kept, and this user's entry
        // is replaced rather than merged.
        Map<String, Map<String, AuthenticationInfo>> totalMap = loadAuthentications();
        if (totalMap == null) {
            totalMap = new HashMap<>();
        }
        totalMap.put(userId, authMap);
        return saveAuthentications(totalMap);
    }

    public static void saveAuthenticationList(List<Authentication> authList) {
        String json = GsonHelper.toJson(authList);
        storage.saveObjectAndCommit(AUTHENTICATION_KEY, json);
    }

    public static void saveFingerIds(List<String> fingerIds) {
        String json = GsonHelper.toJson(fingerIds);
        storage.saveObjectAndCommit(FINGER_ID_KEY, json);
    }

}
