/*
 * Keeps the login token and user data in memory, filling them lazily from UserSessionPreferences
 * and UserCacheMMKV and writing through to storage on set. Reading the token also moves an older
 * value kept under "token" in the default PreferenceStore into session preferences. clear empties
 * memory as well as the MMKV and preferences copies.
 */
package app.session;

import androidx.annotation.NonNull;

import com.brisatix.service.cache.service.UserCacheMMKV;
import com.brisatix.service.cache.service.UserSessionPreferences;
import com.brisatix.service.data.model.UserData;

import app.util2.StringUtils;
import app.session.storage.PreferenceStore;

/**
 * 用户会话管理类，负责管理用户数据和令牌的存储与获取
 */
public class UserSession {
    //账号令牌
    public String token;
    //用户数据
    public UserData userData;

    public static UserSession INSTANCE;

    /**
     * 获取单例实例
     * @return UserSession 实例
     */
    public static UserSession getInstance() {
        if (INSTANCE == null){
            synchronized (UserSession.class){
                if(INSTANCE == null){
                    INSTANCE = new UserSession();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 清除所有用户相关数据
     */
    public void clear() {
        clearToken();
        clearUserData();
    }

    /**
     * 清除token数据
     */
    public void clearToken() {
        // Resetting to an empty string rather than null still counts as empty in getToken, so the
        // next read goes back to storage.
        token = "";
        UserSessionPreferences.removeUserToken();
    }

    /**
     * 清除用户数据
     */
    public void clearUserData() {
        if (userData != null) {
            userData = null;
        }
        UserCacheMMKV.removeUserData();
        if (UserSessionPreferences.containsUserData()){
            UserSessionPreferences.removeUserData();
        }
    }

    /**
     * 获取用户token，优先从内存缓存获取，其次从存储获取
     * @return 返回用户token字符串
     */
    public String getToken() {
        // Lookup order is memory, then session preferences, then the default store's "token" key.
        // Example: memory empty, session preferences empty, default store holding abc: the method
        // returns abc, copies it into session preferences and deletes the old key, so that key is
        // read at most once.
        if (StringUtils.isEmpty(token)){
            token = UserSessionPreferences.getUserToken();
        }else {
            return token;
        }
        if (StringUtils.isEmpty(token)) {
            // 从默认偏好设置读取token，读到后迁移到会话存储
            token = PreferenceStore.getDefault().getString("token");
        }else {
            return token;
        }
        if (StringUtils.isNotEmpty(token)){
            UserSessionPreferences.setUserToken(token);
            PreferenceStore.getDefault().remove("token");
        }
        return token;
    }

    /**
     * 获取用户数据，优先从内存缓存获取，然后从MMKV和Preferences获取
     * @return 返回UserData对象
     */
    public UserData getUserData() {
        if (userData == null){
            // MMKV wins over preferences; a value found only in preferences is kept in memory but
            // not copied to MMKV.
            userData = UserCacheMMKV.getUserData();
            if(userData == null){
                userData = UserSessionPreferences.getUserData();
            }
        }else {
            return userData;
        }
        return userData;
    }

    /**
     * 设置token并同步到存储
     * @param token 要设置的token字符串，不能为null
     */
    public void setToken(@NonNull String token) {
        this.token = token;
        UserSessionPreferences.setUserToken(token);
    }

    /**
     * 设置用户数据并同步到MMKV存储
     * @param userData 要设置的用户数据
     */
    public void setUserData(UserData userData) {
        this.userData = userData;
        // Only MMKV is written; an older preferences copy stays, but getUserData reads MMKV first.
        UserCacheMMKV.setUserData(userData);
    }

    /**
     * 仅在内存中设置用户数据
     * @param userData 要设置的用户数据
     */
    public void setUserDataLocal(UserData userData) {
        this.userData = userData;
    }
}
