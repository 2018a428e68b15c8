/*
 * Supplies user session data from the local user manager to bridge callers, and opens login when
 * no user is stored, clearing biometric ciphers first. Incoming maps become a User through a Gson
 * JSON round trip and are stored; outgoing user data becomes a map through fastjson.
 */
package app.bridge.media;

import com.alibaba.fastjson.TypeReference;
import com.brisatix.rennevel.data.model.User;

import java.util.Map;

import app.json.FastJsonUtils;
import app.json.GsonHelper;
import app.module.component.AuthProvider;
import auth.BiometricManager;
import app.cache.local.UserManager;
import app.core.navigation.router.Router;
import com.brisatix.util.collection.CollectionUtils;

public class UserModule2 implements AuthProvider {

    /**
     * The token handed out is the stored user's phone value.
     */
    @Override
    public String getToken() {
        return UserManager.getInstance().getUserPhone();
    }

    /**
     * With a user stored, the callback gets it; otherwise login opens and the callback is not
     * called.
     */
    @Override
    public void requestLogin(AuthProvider.ResultCallback callback) {
        User user = UserManager.getInstance().getUser();
        if (user == null){
            BiometricManager.getInstance().clearCiphers();
            Router.getInstance().openLogin();
        }else {
            if (callback != null) {
                callback.onResult(user);
            }
        }
    }

    @Override
    public boolean isValid(Map<String, Object> data) {
        if (CollectionUtils.isNotEmpty(data)) {
            User user = GsonHelper.fromJson(GsonHelper.toJson(data), User.class);
            UserManager.getInstance().setUser(user);
            return true;
        }
        return false;
    }

    /**
     * Stores the user the same way as isValid, but returns false whether or not the map was empty.
     */
    @Override
    public boolean isAuthorized(Map<String, Object> data) {
        if (CollectionUtils.isNotEmpty(data)) {
            User user = GsonHelper.fromJson(GsonHelper.toJson(data), User.class);
            UserManager.getInstance().setUser(user);
        }
        return false;
    }

    /**
     * Returns null after opening login when no user is stored.
     */
    @Override
    public Map<String, Object> getUserInfo() {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            BiometricManager.getInstance().clearCiphers();
            Router.getInstance().openLogin();
            return null;
        }
        return FastJsonUtils.parseObjectWithType(FastJsonUtils.toJson(user), new TypeReference<Map<String, Object>>() {
        }.getType());
    }
}
