package app.session;

import app.json.GsonHelper;

/**
 * JSON helper for the session stores: the class comes first in {@link #fromJson}.
 */
public class JsonHelper {

    private static final JsonHelper INSTANCE = new JsonHelper();

    public static JsonHelper getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(Class<T> clazz, String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GsonHelper.getInstance().getGson().fromJson(json, clazz);
    }

    public String toJson(Object value) {
        return GsonHelper.getInstance().getGson().toJson(value);
    }
}
