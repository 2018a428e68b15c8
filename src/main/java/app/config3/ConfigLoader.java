/*
 * Loads JSON arrays from asset files: both public loaders pass a path to one synchronized reader,
 * which fetches the text through FileUtils.readAssetFileContent and parses it with org.json. The
 * loader is a lazily created singleton shared by all callers. A null or empty path yields null,
 * while a read error, missing content or malformed JSON all yield an empty array, so callers
 * cannot tell a missing file from an empty one.
 */
package app.config3;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import app.files.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置文件加载器 — 从 assets 读 JSON 文件。
 *
 * <p>单例模式。外部接口：</p>
 * <ul>
 *   <li>{@link #loadRouterConfig(Context)} 读入 config/router.json</li>
 *   <li>{@link #loadArray(Context, String)} 读入 JSON 数组</li>
 * </ul>
 */
public class ConfigLoader {

    public static ConfigLoader INSTANCE;

    public JSONObject config = null;

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops a thread that also passed the outer test from building a second one.
     */
    public static ConfigLoader getInstance() {
        if (INSTANCE == null) {
            synchronized (ConfigLoader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConfigLoader();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 读入路由配置 config/router.json。
     */
    public JSONArray loadRouterConfig(Context context) {
        return readJsonArray(context, "config/router.json");
    }

    /**
     * 从 assets 读入 JSON 数组。
     */
    public JSONArray loadArray(Context context, String path) {
        return readJsonArray(context, path);
    }

    // ── 底层 ──

    private synchronized JSONObject readJsonObject(Context context, String path) {
        String content = null;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            content = FileUtils.readAssetFileContent(context, path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (content != null) {
            try {
                return new JSONObject(content);
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
        return new JSONObject();
    }

    private synchronized JSONArray readJsonArray(Context context, String path) {
        String content = null;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            content = FileUtils.readAssetFileContent(context, path);
        } catch (IOException e) {
            // A failed read is only logged; content stays null and the method falls through to an
            // empty array.
            e.printStackTrace();
        }
        if (content != null) {
            try {
                return new JSONArray(content);
            } catch (JSONException e) {
                // Text that is valid JSON but not an array, such as {}, also lands here and
                // becomes [].
                return new JSONArray();
            }
        }
        return new JSONArray();
    }

    /**
     * JSON 回调接口。
     */
    public interface JsonCallback {
        void onResult(JSONObject jsonObject);
    }

}
