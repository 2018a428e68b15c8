/*
 * Wraps one app-wide key-value store named "storage" so H5 page data can be read and written as
 * JSON objects. saveToken and saveValue wrap each value as {"result": value}, and getToken unwraps
 * that same field, so writers and readers of this layout must stay in step. getToken, saveToken
 * and clearToken derive the avatar token key the same way, so all three reach the same entry.
 */
package h5.token;

import com.alibaba.fastjson.JSONObject;
import com.brisatix.util.app.BaseApplication;

import java.util.Iterator;

import crypto.Encryptor;
import app.session.KeyValueStore;

import org.json.JSONException;

public class H5TokenStorage {

    public static final String MANUAL_MONEY_KEY = "finance.trans.manual.money";
    public static final String AVATAR_TOKEN_KEY = "avator-token";

    /**
     * Created when the class is first loaded, from the application instance; every method here
     * reads or writes this one store.
     */
    public static KeyValueStore storage = KeyValueStore.of(BaseApplication.getInstance(), "storage");

    /**
     * Copies each top-level entry of the stored org.json object into a fastjson object. A missing
     * entry yields an empty object rather than null. A key whose read throws JSONException is
     * logged and skipped, and the remaining keys are still copied.
     */
    public static JSONObject readJson(String type) {
        JSONObject result = new JSONObject();
        org.json.JSONObject json = storage.getJson(type);
        if (json != null) {
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                try {
                    result.put(key, json.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }


    /**
     * 读取头像token
     */
    public static String getToken() {
        // The key is the uppercase MD5 hex of "H5_" plus AVATAR_TOKEN_KEY; clearToken and
        // saveToken use the same expression, and it must stay identical in all three.
        String key = Encryptor.md5Hex("H5".concat("_").concat(AVATAR_TOKEN_KEY)).toUpperCase();
        org.json.JSONObject json = readStorage(key);
        // Null when nothing is stored; if the entry exists but has no "result" field, optString
        // gives an empty string.
        return json == null ? null : json.optString("result");
    }

    public static org.json.JSONObject readStorage(String key) {
        return storage.getJson(key);
    }

    public static void writeStorage(String key, org.json.JSONObject value) {
        storage.putJson(key, value);
    }

    /**
     * 清除头像token
     */
    public static void clearToken() {
        String key = Encryptor.md5Hex("H5".concat("_").concat(AVATAR_TOKEN_KEY)).toUpperCase();
        //直接删除key对应的value
        storage.remove(key);
    }

    /**
     * 存token
     */
    public static void saveToken(String token) {
        String key = Encryptor.md5Hex("H5".concat("_").concat(AVATAR_TOKEN_KEY)).toUpperCase();
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            // A failed put is swallowed, so the wrapper is written even if it does not hold the
            // token.
            json.put("result", token);
        } catch (JSONException ignore) {
        }
        writeStorage(key, json);
    }

    /**
     * 保存值
     *
     * @param key   key
     * @param value 值(String，int，double，boolean，JSONObject等)
     * @return 保存是否成功
     */
    public static boolean saveValue(String key, Object value) {
        org.json.JSONObject json = new org.json.JSONObject();
        // On JSONException nothing is written and false is returned; otherwise the value is stored
        // under the caller's key as given, not hashed like the token key.
        try {
            json.put("result", value);
            writeStorage(key, json);
            return true;
        } catch (JSONException ignore) {
        }

        return false;
    }
}
