/*
 * Holds the logged-in user in a lazily created singleton and keeps it in step with the persisted
 * copies and the session's UserData. getUser loads the user from UserInfoMMKV, falls back to the
 * older UserDataNewPreferences store, and fills in missing session role and merchant fields.
 * setUser saves an accepted user, drops the older copy and rebuilds the session UserData. Other
 * caches depend on getUserId for per-user key prefixes and on getUser for the admin id. logout
 * clears the in-memory and stored user, the cached store, the last collect event, the saved
 * cellphone and the session.
 */
package app.cache.local;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brisatix.util.collection.CollectionUtils;
import app.session.UserSession;
import app.util2.StringUtils;
import com.brisatix.rennevel.cache.service.LoginInfoMMKV;
import com.brisatix.rennevel.cache.service.UserDataNewPreferences;
import com.brisatix.rennevel.cache.service.UserInfoMMKV;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.service.cache.service.UserSessionPreferences;
import com.brisatix.service.data.model.UserData;
import com.brisatix.service.push.model.PushEvent;

public class UserManager {
    public static UserManager instance;
    /**
     * In-memory copy read by getUser and getUserId; it is volatile so that a user set or cleared
     * on one thread is seen by others.
     */
    public volatile User currentUser;

    private void clearLastCollect() {
        UserCache.clearLastCollect();
    }

    private void removePushClientId() {
        UserSessionPreferences.removePushClientId();
    }

    /**
     * Clears both persisted copies, so the next getUser cannot reload the old user from either
     * store.
     */
    private void clearUser() {
        if (currentUser != null) currentUser = null;
        UserInfoMMKV.removeUser();
        UserDataNewPreferences.removeUser();
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null)
                    instance = new UserManager();
                return instance;
            }
        }
        return instance;
    }

    public void logout() {
        clearUser();
        clearLastCollect();
        clearStoreCache();
        LoginInfoMMKV.removeCellPhone();
        UserSession.getInstance().clear();
    }

    public void clearStoreCache() {
        UserCache.clearStore();
    }

    public PushEvent.Assistant getLastCollect() {
        return UserCache.getLastCollect();
    }

    /**
     * Falls back to the cached phone when no login account was saved, since setLoginAccount
     * ignores empty values.
     */
    public String getLoginAccount() {
        String loginAccount = UserCache.getLoginAccount();

        if (TextUtils.isEmpty(loginAccount))
            return getUserPhone();

        return loginAccount;
    }

    /**
     * When nothing is cached, takes the first store in the user's list and caches it. This needs a
     * loaded user, or it throws; when that user has no stores it returns null.
     */
    public Store getCurrentStore() {
        Store store = UserCache.getStore();
        if (store == null && !CollectionUtils.isEmpty(getUser().store_list)) {
            store = getUser().store_list.get(0);
            setStore(store);
        }
        return store;
    }

    /**
     * Returns null when there is no cached store and the user has no stores.
     */
    public String getCurrentStoreId() {
        Store store = getCurrentStore();
        if (store != null) {
            return store.getStoreId();
        }

        return null;
    }

    public String getSessionToken() {
        return UserSession.getInstance().getToken();
    }

    /**
     * The backfill runs on every call, not only on first load. When the session UserData lacks a
     * role or merchant number, the role, account id and, if a merchant exists, the merchant number
     * are copied from the user and saved back to the session.
     */
    public User getUser() {
        if (currentUser == null) {
            currentUser = UserInfoMMKV.getUser();
            if (currentUser == null) {
                currentUser = UserDataNewPreferences.getUser();
            }
        }
        UserData userData = UserSession.getInstance().getUserData();
        if (currentUser != null && userData != null &&
                (TextUtils.isEmpty(userData.getRole()) || TextUtils.isEmpty(userData.getMerchantSn())) &&
                currentUser.admin != null) {// 存储的数据缺少角色或商户号时补全
            userData.setRole(currentUser.admin.role);
            userData.setAccountId(currentUser.admin.msp_account_id);
            if (currentUser.merchant != null) {
                userData.setMerchantSn(currentUser.merchant.sn);
            }
            UserSession.getInstance().setUserData(userData);
        }
        return currentUser;
    }

    /** The logged-in user as getUser loads it; the rate popup reads admin from it. */
    public User getLoginInfo() {
        return getUser();
    }

    public UserData getUserData() {
        return UserSession.getInstance().getUserData();
    }

    public String getUserEmail() {
        return UserCache.getUserEmail();
    }

    /**
     * Session data comes first: uc_user_id, then userId. Without session data it uses the
     * in-memory user's admin id without loading it, and with neither it returns the empty string.
     * MarqueeCache and DynamicFontCache prefix their keys with this value.
     */
    public String getUserId() {
        String userId;
        UserData userData = getUserData();
        if (userData != null) {
            userId = userData.uc_user_id;
            if (StringUtils.isEmpty(userId)) {
                userId = userData.userId;
            }
        } else if (currentUser != null) {
            userId = currentUser.admin.id;
        } else {
            userId = "";
        }

        return userId;
    }

    public String getUserPhone() {
        return UserCache.getUserPhone();
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getSessionToken());
    }

    /**
     * Only a group super admin or a user with at least one store is accepted. Any other user is
     * ignored, and the previous user and session data stay as they were.
     */
    public void setUser(@NonNull User user) {
        if (user.isGroupSuperAdmin() || !(CollectionUtils.isEmpty(user.store_list))) {
            this.currentUser = user;
            UserInfoMMKV.setUser(user);
            if(UserDataNewPreferences.containsUser()){
                UserDataNewPreferences.removeUser();
            }
            // UserData is built fresh, so session fields not set here are not carried over. When
            // empty, uc_user_id falls back to msp_account_id and merchant_user_id falls back to
            // the admin id.
            UserData userData = new UserData();
            if (null != user.admin) {
                userData.setUserId(user.admin.id);
                userData.setAccountId(user.admin.msp_account_id);
                userData.setCellphone(user.admin.cellphone);
                userData.setRole(user.admin.role);
                if (!TextUtils.isEmpty(user.admin.uc_user_id)) {
                    userData.setUc_user_id(user.admin.uc_user_id);
                } else {
                    userData.setUc_user_id(user.admin.msp_account_id);
                }
                if (!TextUtils.isEmpty(user.admin.merchant_user_id)) {
                    userData.setMerchant_user_id(user.admin.merchant_user_id);
                } else {
                    userData.setMerchant_user_id(user.admin.id);
                }
                UserInfoMMKV.setUserId(user.admin.id);
                UserInfoMMKV.setRole(user.admin.role);
                // These run after currentUser is assigned, so the getUser calls inside them see
                // the new user.
                syncUserPhone();
                syncUserEmail();
            }
            if (null != user.group) {
                if (null != user.group.group_user_id) {
                    userData.setGroupUserId(user.group.group_user_id);
                }
                if (null != user.group.group_id) {
                    userData.setGroupId(user.group.group_id);
                }
            }
            if (null != user.merchant) {
                userData.setMerchantId(user.merchant.id);
                userData.setMerchantSn(user.merchant.sn);
            }
            UserSession.getInstance().setUserData(userData);
        }
    }

    public void setSessionToken(@NonNull String sessionToken) {
        UserSession.getInstance().setToken(sessionToken);
    }

    public void setLoginAccount(String loginAccount) {
        if (!TextUtils.isEmpty(loginAccount)) {
            UserCache.setLoginAccount(loginAccount);
        }
    }

    /**
     * A missing admin or loginEmail saves an empty email, replacing any previous one; with no user
     * nothing is written.
     */
    public void syncUserEmail() {
        User user = getUser();
        if (user != null) {
            if (user.admin != null && user.admin.loginEmail != null) {
                UserCache.setUserEmail(user.admin.loginEmail);
            } else {
                UserCache.setUserEmail("");
            }
        }
    }

    public void syncUserPhone() {
        if (getUser() != null)
            if (getUser().admin.cellphone == null || !getUser().admin.cellphone.contains("@"))
                UserCache.setUserPhone(getUser().admin.cellphone);
            else
                UserCache.setUserPhone("");
    }

    public void setLastCollect(PushEvent.Assistant lastCollect) {
        UserCache.setLastCollect(lastCollect);
    }

    public void setStore(Store store) {
        UserCache.setStore(store);
    }
}
