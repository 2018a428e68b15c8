/*
 * Caches ad and splash-screen data for the current account in a KeyValueStore whose name includes
 * the admin id, so each logged-in account sees its own entries. Lists of ad screens, forced ad ids
 * and a single ad string are stored as plain strings. Per-page state lives in one JSON object per
 * activity name, which holds the screen, the forced screen, the skip time, the skip count and a
 * shown flag. Readers return null, zero or false when an entry is absent, and shouldShowScreen
 * combines the per-page values into one decision.
 */
package app.cache.local;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.json.GsonHelper;
import app.session.KeyValueStore;
import com.google.gson.reflect.TypeToken;
import com.brisatix.rennevel.data.model.Screen;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.util.app.BaseApplication;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdCache {

    /**
     * ADS_KEY, ADS_FORCE_KEY and AD_KEY name top-level string entries. The other keys name fields
     * inside each activity's JSON object, and SCREEN_KEY also forms the store name in getCache.
     */
    public static final String ADS_KEY = "ads";
    public static final String ADS_FORCE_KEY = "ads_force";
    public static final String AD_KEY = "ad";
    public static final String SCREEN_KEY = "screen";
    public static final String SCREEN_FORCE_KEY = "screen_force";
    public static final String SKIP_TIME_KEY = "skip_time";
    public static final String SKIP_COUNT_KEY = "skip_count";
    public static final String HAS_SHOWED_KEY = "hasShowed";

    public static List<Screen> getAdScreens() {
        String json = getCacheString(ADS_KEY);
        if (json == null) {
            return null;
        }
        // Any parse failure is treated like a missing entry and yields null.
        try {
            return GsonHelper.getInstance().getGson().fromJson(json, new TypeToken<List<Screen>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static List<String> getForceAdIds() {
        String json = getCacheString(ADS_FORCE_KEY);
        if (json == null) {
            return null;
        }
        try {
            return GsonHelper.getInstance().getGson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveAdScreens(List<Screen> screens) {
        putCacheString(ADS_KEY, GsonHelper.getInstance().getGson().toJson(screens));
    }

    public static void saveForceAdIds(List<String> ids) {
        putCacheString(ADS_FORCE_KEY, GsonHelper.getInstance().getGson().toJson(ids));
    }

    /**
     * Returns null both when the activity has no JSON object yet and when the key is absent,
     * because org.json's get throws JSONException for a missing key.
     */
    public static Object getCacheValue(String activityName, String key) {
        KeyValueStore store = getCache();
        JSONObject jsonObject = null;
        Object value = null;
        jsonObject = store.getJson(activityName);

        if (jsonObject == null) {
            return value;
        } else {

            try {
                value = jsonObject.get(key);
            } catch (JSONException e) {
                return value;
            }
            return value;
        }
    }


    public static String getCacheString(@NonNull String key) {
        return getCache().getString(key);
    }


    /**
     * The store is resolved again on every call, so after a user change the next read or write
     * goes to that user's store. With admin id 42 the name is 42/screen on a slash-separator
     * system, and with no user it is just screen.
     */
    public static KeyValueStore getCache() {
        User user = UserManager.getInstance().getUser();
        String cacheName = SCREEN_KEY;
        if (user != null) {
            cacheName = user.admin.id + File.separator + SCREEN_KEY;
        }
        return KeyValueStore.get(BaseApplication.getInstance(), cacheName);
    }

    @Nullable
    public static String getAd() {
        return getCacheString(AD_KEY);
    }

    public static long getSkipTime(String activityName) {
        Object value = getCacheValue(activityName, SKIP_TIME_KEY);
        if (value == null) {
            return 0L;
        }

        return (long) value;
    }

    public static Screen getScreen(String activityName) {
        String json = (String) getCacheValue(activityName, SCREEN_KEY);
        return GsonHelper.getInstance().getGson().fromJson(json, Screen.class);
    }

    public static Screen getForceScreen(String activityName) {
        String json = (String) getCacheValue(activityName, SCREEN_FORCE_KEY);
        return GsonHelper.getInstance().getGson().fromJson(json, Screen.class);
    }

    public static int getSkipCount(String activityName) {
        Object value = getCacheValue(activityName, SKIP_COUNT_KEY);
        if (value == null) {
            return 0;
        }

        return (int) value;
    }

    public static boolean hasShowed(String activityName) {
        Object value = getCacheValue(activityName, HAS_SHOWED_KEY);
        if (value == null) {
            return false;
        }

        return (boolean) value;
    }

    /**
     * This is a read-modify-write of the whole activity object: the other fields are kept, and the
     * object is written back even when put throws, leaving the stored values as they were.
     */
    public static void putCacheValue(String activityName, String key, Object value) {
        KeyValueStore store = getCache();
        JSONObject jsonObject = null;
        jsonObject = store.getJson(activityName);
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
        }

        store.putJson(activityName, jsonObject);
    }

    /**
     * A count that was never stored reads as 0, so the first call stores 1 and the second stores
     * 2, after which the skipCount < 2 check in shouldShowScreen fails.
     */
    public static void incrementSkipCount(String activityName) {
        putCacheValue(activityName, SKIP_COUNT_KEY, getSkipCount(activityName) + 1);
    }

    public static void putCacheString(@NonNull String key, @NonNull String preference) {
        getCache().putString(key, preference);
    }

    public static boolean shouldShowScreen(String activityName) {
        Screen screen = getScreen(activityName);

        if (screen == null) {
            return false;
        }

        // 服务器过期时间比现在晚
        boolean pass1 = screen.getOffline_date() > System.currentTimeMillis();

        // 没有展示过
        boolean pass2 = !hasShowed(activityName);

        int skipCount = getSkipCount(activityName);

        // 跳过次数少于两次
        boolean pass3 = skipCount < 2;
        // 距上次跳过已满 198 天
        boolean pass4 = System.currentTimeMillis() - getSkipTime(activityName) >= 24L*60L*60L*1000L*198L;
        // pass4 uses long arithmetic: 24*60*60*1000*198 = 17,107,200,000 ms. A page with no saved
        // skip time reads 0 there, so pass4 holds unless a skip was saved within that window.
        return pass1 && pass2 && pass3 && pass4;
    }

    public static void saveAd(String ad) {
        putCacheString(AD_KEY, ad);
    }

    public static void saveSkipTime(String activityName, long time) {
        putCacheValue(activityName, SKIP_TIME_KEY, time);
    }

    /**
     * The screen is stored as a JSON string inside the activity object, which is why getScreen
     * casts the raw value back to String before parsing it.
     */
    public static void saveScreen(String activityName, Screen screen) {
        putCacheValue(activityName, SCREEN_KEY, GsonHelper.getInstance().getGson().toJson(screen));
    }

    public static void saveForceScreen(String activityName, Screen screen) {
        putCacheValue(activityName, SCREEN_FORCE_KEY, GsonHelper.getInstance().getGson().toJson(screen));
    }

    public static void markShowed(String activityName) {
        putCacheValue(activityName, HAS_SHOWED_KEY, true);
    }

}
