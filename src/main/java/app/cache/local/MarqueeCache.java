/*
 * Tracks which marquee pages and content placeholders were closed and which marquees and urgent
 * notices were already shown, as four id lists in the marquee MMKV instance. Each list is kept as
 * a JSON array string under a key prefixed with the current user id, so different users keep
 * separate lists. The add methods read the list, skip an id that is already present, append, and
 * write the whole array back. The is methods read the same list and test membership.
 */
package app.cache.local;

import app.json.GsonHelper;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class MarqueeCache {
    public static final String MARQUEE_PAGE_CLOSE_KEY = "marquee_page_close";
    public static final String CONTENT_PLACE_HOLDER_CLOSE_KEY = "content_place_holder_close";
    public static final String MARQUEE_SHOWED_KEY = "marquee_showed";
    public static final String URGENT_NOTICE_SHOW_KEY = "urgent_notice_show";

    public static MarqueeCache mInstance;
    public final MMKV mmkv = MMKV.mmkvWithID("marquee");

    public static MarqueeCache getInstance() {
        if (mInstance == null) {
            synchronized (MarqueeCache.class) {
                if (mInstance == null)
                    mInstance = new MarqueeCache();
            }
        }

        return mInstance;
    }

    /**
     * Duplicates are ignored, so the stored array works as a set in insertion order. If the stored
     * JSON fails to parse, the getter returns null and this starts a new list, replacing the
     * unreadable value with just this id.
     */
    public void addContentPlaceHolderClosed(String id) {
        List<String> ids = getContentPlaceHolderCloseIds();
        if (ids == null)
            ids = new ArrayList<>();

        if (ids.contains(id))
            return;
        ids.add(id);

        putString(CONTENT_PLACE_HOLDER_CLOSE_KEY, GsonHelper.getInstance().getGson().toJson(ids));
    }

    public void addMarqueePageClosed(String id) {
        List<String> ids = getMarqueePageCloseIds();
        if (ids == null)
            ids = new ArrayList<>();

        if (ids.contains(id))
            return;
        ids.add(id);

        putString(MARQUEE_PAGE_CLOSE_KEY, GsonHelper.getInstance().getGson().toJson(ids));
    }

    public void addMarqueeShowed(String id) {
        List<String> ids = getMarqueeShowedIds();
        if (ids == null)
            ids = new ArrayList<>();

        if (ids.contains(id))
            return;
        ids.add(id);

        putString(MARQUEE_SHOWED_KEY, GsonHelper.getInstance().getGson().toJson(ids));
    }

    public void addUrgentNoticeShown(String id) {
        List<String> ids = getUrgentNoticeShowIds();
        if (ids == null)
            ids = new ArrayList<>();

        if (ids.contains(id))
            return;
        ids.add(id);

        putString(URGENT_NOTICE_SHOW_KEY, GsonHelper.getInstance().getGson().toJson(ids));
    }

    /**
     * Null means nothing usable is stored: either no string came back or Gson could not parse it
     * into a list of strings.
     */
    public List<String> getMarqueePageCloseIds() {
        String json = getString(MARQUEE_PAGE_CLOSE_KEY);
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

    public List<String> getContentPlaceHolderCloseIds() {
        String json = getString(CONTENT_PLACE_HOLDER_CLOSE_KEY);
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

    public List<String> getMarqueeShowedIds() {
        String json = getString(MARQUEE_SHOWED_KEY);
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

    public List<String> getUrgentNoticeShowIds() {
        String json = getString(URGENT_NOTICE_SHOW_KEY);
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

    /**
     * Empty or unreadable lists count as not closed, so an id is reported closed only after
     * addContentPlaceHolderClosed stored it under the same user id.
     */
    public boolean isContentPlaceHolderClosed(String id) {
        List<String> ids = getContentPlaceHolderCloseIds();
        if (ids == null || ids.size() == 0)
            return false;

        return ids.contains(id);
    }

    public boolean isMarqueePageClosed(String id) {
        List<String> ids = getMarqueePageCloseIds();
        if (ids == null || ids.size() == 0)
            return false;

        return ids.contains(id);
    }

    public boolean isMarqueeShowed(String id) {
        List<String> ids = getMarqueeShowedIds();
        if (ids == null || ids.size() == 0)
            return false;

        return ids.contains(id);
    }

    public boolean isUrgentNoticeShown(String id) {
        List<String> ids = getUrgentNoticeShowIds();
        if (ids == null || ids.size() == 0)
            return false;

        return ids.contains(id);
    }

    /**
     * Writes and reads both go through prefixedKey, so if the user id changes between calls,
     * earlier entries become invisible rather than shared.
     */
    private void putString(String key, String value) {
        mmkv.putString(prefixedKey(key), value);
    }

    /**
     * With user id u1 and key marquee_showed, the stored key is u1marquee_showed.
     */
    private String prefixedKey(String key) {
        String prefix = UserManager.getInstance().getUserId();
        return prefix + key;
    }

    /**
     * A missing key yields the empty-string default rather than null.
     */
    private String getString(String key) {
        return mmkv.getString(prefixedKey(key), "");
    }
}
