/*
 * Reads and writes user-level settings and cached objects across four backends. Most values go to
 * the default PreferenceStore, and email, phone and login account go to SecureSharedPreferences.
 * Flags tied to one account go to a per-account KeyValueStore named by the admin id, and the 500
 * guide flag goes to the default MMKV. Store, Terminal, UserSetting and the last collect event are
 * stored as Gson JSON strings and parsed back on read. Getters supply their own defaults when a
 * value is missing, and the phone number moves from the plain preference store to the secure one.
 */
package app.cache.local;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.json.GsonHelper;
import app.session.KeyValueStore;
import app.session.storage.PreferenceStore;
import app.storage.SecureSharedPreferences;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.data.model.Terminal;
import com.brisatix.rennevel.data.model.UserSetting;
import com.brisatix.service.push.model.PushEvent;
import com.brisatix.util.app.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCache {
    public static final String V1_PRINT_TYPE_KEY = "v1_print_type";

    public static final String USER_EMAIL_KEY = "user_email";
    public static final String SERVICE_GUIDE_KEY = "service_guide";
    public static final String STORE_KEY = "store";
    public static final String TERMINAL_KEY = "terminal";
    public static final String USER_PHONE_KEY = "user_phone";
    public static final String USER_SETTING_KEY = "user_setting";
    public static final String LOGIN_ACCOUNT_KEY = "login_account";
    public static final String GUIDE500_KEY = "guide500";
    public static final String ASSETS_ADS_KEY = "assets_ads";
    public static final String WITHDRAW_SPLIT_ADVICE_KEY = "withdraw_split_advice_dont_show";
    public static final String LAST_COLLECT_KEY = "last_collect";
    public static final String PUSH_DIALOG_MSG_KEY = "push_dialog_msg";
    public static final String DIALECT_TAG_KEY = "use_dialect_tag";
    public static final String FINGER_PRINT_LOGIN_PAGE_KEY = "finger_print_login_page";

    public static final String AMOUNT_VISIBLE_WITHDRAW_KEY = "sqb.key.amount.visible.withdraw";
    public static final MMKV DEFAULT_MMKV = MMKV.defaultMMKV();


    public static void setServiceGuide(String msg) {
        PreferenceStore.getDefault().putString(SERVICE_GUIDE_KEY, msg);
    }

    public static void setStore(Store store) {
        PreferenceStore.getDefault().putString(STORE_KEY, GsonHelper.getInstance().getGson().toJson(store));
    }

    public static void setTerminal(Terminal terminal) {
        PreferenceStore.getDefault().putString(TERMINAL_KEY, GsonHelper.getInstance().getGson().toJson(terminal));
    }

    /**
     * 语音标签-方言
     */
    public static void setDialectTag(int tag) {
        PreferenceStore.getDefault().putInt(DIALECT_TAG_KEY, tag);
    }

    public static void setUserEmail(String email) {
        SecureSharedPreferences.getDefault().saveObjectAndCommit(USER_EMAIL_KEY, email);
    }

    /**
     * After this call the value lives only in SecureSharedPreferences. getUserPhone reads the
     * plain preference only when no secure entry exists.
     */
    public static void setUserPhone(String phone) {
        PreferenceStore.getDefault().remove(USER_PHONE_KEY);// 清除老的存法
        SecureSharedPreferences.getDefault().saveObjectAndCommit(USER_PHONE_KEY, phone);
    }

    public static void setUserSetting(UserSetting userSetting) {
        PreferenceStore.getDefault().putString(USER_SETTING_KEY, GsonHelper.getInstance().getGson().toJson(userSetting));
    }

    public static void setPrintType(int type) {
        PreferenceStore.getDefault().putInt(V1_PRINT_TYPE_KEY, type);
    }

    /**
     * Stored in the per-account cache, so the choice applies only to the account that made it;
     * shouldShowWithdrawSplitAdvice reads it back.
     */
    public static void setWithdrawSplitAdviceDontShow(boolean dontShow) {
        getAccountCache().putObject(WITHDRAW_SPLIT_ADVICE_KEY, dontShow);
    }

    public static void clearStore() {
        PreferenceStore.getDefault().remove(STORE_KEY);
    }

    public static boolean isAmountVisibleWithdraw() {
		// 默认显示
        return PreferenceStore.getDefault().getBooleanOr(AMOUNT_VISIBLE_WITHDRAW_KEY, true);
    }

    /**
     * The store is named after the logged-in admin id. It needs a loaded user with a non-null
     * admin, since the id is read without a check.
     */
    public static KeyValueStore getAccountCache() {
        return KeyValueStore.get(BaseApplication.getInstance(), UserManager.getInstance().getUser().admin.id);
    }

    public static boolean isFingerPrintLoginPage() {
        return PreferenceStore.getDefault().getBoolean(FINGER_PRINT_LOGIN_PAGE_KEY);
    }

    /**
     * Uses a fresh Gson instance rather than GsonHelper, matching setLastCollect, which also
     * writes with a fresh Gson.
     */
    public static PushEvent.Assistant getLastCollect() {
        return new Gson().fromJson(PreferenceStore.getDefault().getString(LAST_COLLECT_KEY), PushEvent.Assistant.class);
    }

    public static String getLoginAccount() {
        return SecureSharedPreferences.getDefault().getStringOrNull(LOGIN_ACCOUNT_KEY);
    }

    public static String getServiceGuide() {
        // Returns the string 0 when no guide value was saved.
        return PreferenceStore.getDefault().getStringOr(SERVICE_GUIDE_KEY, "0");
    }

    /**
     * Empty or missing JSON yields null instead of being parsed, and UserManager.getCurrentStore
     * then falls back to the user's first store.
     */
    public static Store getStore() {
        String storeStr = PreferenceStore.getDefault().getString(STORE_KEY);
        if (!TextUtils.isEmpty(storeStr))
            return GsonHelper.getInstance().getGson().fromJson(storeStr, Store.class);
        return null;
    }

    public static Terminal getTerminal() {
        String terminalStr = PreferenceStore.getDefault().getString(TERMINAL_KEY);
        if (!TextUtils.isEmpty(terminalStr))
            return GsonHelper.getInstance().getGson().fromJson(terminalStr, Terminal.class);

        return null;
    }

    /**
     * 语音标签
     */
    public static int getDialectTag() {
        // Returns -1 when no tag was saved.
        return PreferenceStore.getDefault().getIntOr(DIALECT_TAG_KEY, -1);
    }


    public static String getUserEmail() {
        return SecureSharedPreferences.getDefault().getStringOrNull(USER_EMAIL_KEY);
    }

    /**
     * Prefers the secure entry written by setUserPhone and reads the plain preference only when no
     * secure entry exists.
     */
    public static String getUserPhone() {
        if (SecureSharedPreferences.getDefault().contains(USER_PHONE_KEY))
            return SecureSharedPreferences.getDefault().getStringOrNull(USER_PHONE_KEY);
        else
            return PreferenceStore.getDefault().getString(USER_PHONE_KEY); // 兼容老的存法
    }

    public static UserSetting getUserSetting() {
        return GsonHelper.getInstance().getGson().fromJson(PreferenceStore.getDefault().getString(USER_SETTING_KEY), UserSetting.class);
    }

    @Nullable
    public static int getPrintType() {
        // Print type defaults to 1 when unset.
        return PreferenceStore.getDefault().getIntOr(V1_PRINT_TYPE_KEY, 1);
    }

    /**
     * assets_ads holds one JSON object mapping ad ids to true. A missing object or a missing id
     * returns false, because getBoolean throws JSONException for an absent key.
     */
    public static boolean isAssetsAdShown(String adId) {
        JSONObject jsonObject = getAccountCache().getJson(ASSETS_ADS_KEY);
        if (jsonObject == null) {
            return false;
        }

        try {
            return jsonObject.getBoolean(adId);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Only presence is checked, so any stored value counts as having a message.
     */
    public static Boolean hasPushDialogMsg() {
        return getAccountCache().getObject(PUSH_DIALOG_MSG_KEY) != null;
    }

    /**
     * An unset value means show; only a stored true from setWithdrawSplitAdviceDontShow hides the
     * advice.
     */
    public static boolean shouldShowWithdrawSplitAdvice() {
        Object value = getAccountCache().getObject(WITHDRAW_SPLIT_ADVICE_KEY);
        return value == null || !((Boolean) value);
    }

    public static void clearLastCollect() {
        PreferenceStore.getDefault().remove(LAST_COLLECT_KEY);
    }

    /**
     * Adds this id to the existing map and writes the whole object back, so ids marked earlier are
     * kept.
     */
    public static void markAssetsAdShown(String adId) {
        JSONObject jsonObject = getAccountCache().getJson(ASSETS_ADS_KEY);
        if (jsonObject == null)
            jsonObject = new JSONObject();

        try {
            jsonObject.put(adId, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getAccountCache().putJson(ASSETS_ADS_KEY, jsonObject);
    }

    public static void setAmountVisibleWithdraw(boolean visible) {
        PreferenceStore.getDefault().putBoolean(AMOUNT_VISIBLE_WITHDRAW_KEY, visible);
    }

    public static void setFingerPrintLoginPage(boolean fingerPrintLoginPage) {
        PreferenceStore.getDefault().putBoolean(FINGER_PRINT_LOGIN_PAGE_KEY, fingerPrintLoginPage);
    }

    /**
     * 固定返回 true
     */
    @Nullable
    public static boolean isEnabled() {
        return true;
    }

    /**
     * 设置已经显示过500新手指引
     */
    public static void setGuide500Shown(boolean shown) {
        // Written to MMKV's default instance rather than PreferenceStore, so a reader must use
        // DEFAULT_MMKV with GUIDE500_KEY.
        DEFAULT_MMKV.putBoolean(GUIDE500_KEY, shown);
    }

    public static void setLastCollect(PushEvent.Assistant lastCollect) {
        PreferenceStore.getDefault().putString(LAST_COLLECT_KEY, new Gson().toJson(lastCollect));
    }

    public static void setLoginAccount(String cellphone) {
        SecureSharedPreferences.getDefault().saveObjectAndCommit(LOGIN_ACCOUNT_KEY, cellphone);
    }

    public static void markPushDialogMsg() {
        getAccountCache().putObject(PUSH_DIALOG_MSG_KEY, true);
    }
}
