/*
 * Keeps small pieces of app state in MMKV's default instance through static getters and setters
 * that all share the one mmkv field. Values are simple flags, numbers and string sets written
 * directly, Parcelable models, or lists and maps turned into JSON text with FastJson or Gson
 * before storing and parsed back on read. Many keys get the current user id from UserManager
 * appended at call time, so switching accounts reads and writes a different entry without clearing
 * the old one. Terminal data keeps a single entry and checks a composite key on read instead.
 */
package com.brisatix.rennevel.cache.service;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.brisatix.rennevel.http.model.ApolloRouteConfig;
import com.brisatix.rennevel.http.model.HotPageData;
import com.brisatix.rennevel.router.model.TerminalReturnModel;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.ui.main.domain.model.AccessNetworkReward;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.cache.local.UserManager;
import app.device.DeviceInfo2;
import app.json.FastJsonUtils;
import app.json.GsonHelper;
import app.util.date.DateUtils;

public class MMKVHelper {

    /**
     * Each key is used either alone, so every account on the device shares the entry, or as a
     * prefix with the user id concatenated straight after it; for example hotPageConfig is shared,
     * while mainMask with user id 42 becomes mainMask42.
     */
    public static final String HOT_PAGE_CONFIG = "hotPageConfig";
    public static final String DOMAIN_CONFIG = "domainConfig";
    public static final String LIVE_DETECT_PHOTO = "liveDetectPhoto";
    public static final String ADD_SERVICE_CONTACT= "addServiceContact";
    public static final String APP_VERSION_FOR_SERVICE_CONTACT= "appVersionForServiceContact";
    public static final String UPGRADE_COUPON = "upgradeCounpon";
    public static final String REPLACE_COUPON = "replaceCounpon";
    public static final String ACCESS_NETWORK_REWARD = "accessNetworkReward";
    public static final String NEED_SHOW_INTRO_PAGE_MAIN = "needShowIntroPageMain";
    public static final String NEED_SHOW_INTRO_PAGE_ME = "needShowIntroPageMe";
    public static final String MAIN_MASK = "mainMask";
    public static final String MULTI_MERCHANT = "multiMerchant";
    public static final String OPERATION_CHART_RED_VIEW = "operationChartRedView";
    public static final String OPERATION_CHART_LIST_SORT = "operationChartListSort";
    /**
     * 隐私协议状态
     */
    public static final String USER_PRIVACY_PROTOCOL = "USER_PRIVACY_PROTOCOL";
    public static final String TERMINAL = "terminal";
    /**
     * 启动页使用配置
     */
    public static final String START_APP_PERMISSION = "start_app_permission";
    /**
     * 流水账本周期
     */
    public static final String ACCOUNT_BOOK_PERIOD = "account_book_period";
    /**
     * 流水账本数据
     */
    public static final String ACCOUNT_BOOK_REPORT = "account_book_report";
    /**
     * 首页金额眼睛开闭状态 (默认眼睛是开状态 user)
     */
    public static final String HOME_AMOUNT_EYE = "homeAmountEye";
    public static final String ROUTE_CONFIG = "routeConfig";
    /**
     * Created during class initialisation, so MMKV has to be initialised before any member of this
     * class is first used.
     */
    public final static MMKV mmkv = MMKV.defaultMMKV();

    /**
     * 启动页是否使用配置
     */
    public static boolean setStartAppPermission(boolean set){
        return mmkv.encode(START_APP_PERMISSION,set);
    }

    /**
     * Reads true when the key was never written, unlike the privacy flag below, which reads false.
     */
    public static boolean getStartAppPermission(){
        return mmkv.decodeBool(START_APP_PERMISSION,true);
    }


    /**
     * 隐私协议状态
     */
    public static boolean setUserPrivacyProtocol(boolean set){
        return mmkv.encode(USER_PRIVACY_PROTOCOL,set);
    }

    /**
     * 隐私协议状态
     */
    public static boolean getUserPrivacyProtocol(){
        // With no default argument this reads false until setUserPrivacyProtocol stores a value.
        return mmkv.decodeBool(USER_PRIVACY_PROTOCOL);
    }

    /**
     * Overwrites model.key on the passed object with the caller's key, the user id, the device id
     * and today's date before storing. Every caller shares the single TERMINAL slot, so a later
     * call replaces the earlier model whatever key it used.
     */
    public static boolean setTerminal(String key, TerminalReturnModel model) {
        model.key = key + UserManager.getInstance().getUserId() + DeviceInfo2.getAppDeviceId() + DateUtils.todayDate();
        return mmkv.encode(TERMINAL, model);
    }

    /**
     * Rebuilds the same composite key and returns the stored model only if it matches, so the
     * entry lapses once the date changes, another user logs in or a different key is asked for.
     * For example, a model saved with key pos by user 42 is returned by getTerminal("pos") the
     * same day for user 42 on that device, but getTerminal("card") returns null, and so does
     * getTerminal("pos") the next day.
     */
    public static TerminalReturnModel getTerminal(String key) {
        if (mmkv.contains(TERMINAL)) {
            TerminalReturnModel model = mmkv.decodeParcelable(TERMINAL, TerminalReturnModel.class);
            String realKey = key + UserManager.getInstance().getUserId() + DeviceInfo2.getAppDeviceId() + DateUtils.todayDate();
            // A model decoded as null, or one whose key is null, fails this check and falls
            // through to null.
            if (model != null && realKey.equals(model.key)) {
                return model;
            }
        }
        return null;
    }


    public static List<AccountBookRecords.Order.Transaction> getAccountBookReport() {
        // Per-user entry stored as a FastJson array; the empty string is what parseList receives
        // when nothing was saved.
        return FastJsonUtils.parseList(mmkv.getString(ACCOUNT_BOOK_REPORT + UserManager.getInstance().getUserId(),""),AccountBookRecords.Order.Transaction.class);
    }

    public static void setAccountBookReport(List<AccountBookRecords.Order.Transaction> transactions) {
        mmkv.putString(ACCOUNT_BOOK_REPORT + UserManager.getInstance().getUserId(), FastJsonUtils.toJson(transactions));
    }

    /**
     * Per user; 0 when no period has been stored.
     */
    public static int getAccountBookPeriod() {
        return mmkv.getInt(ACCOUNT_BOOK_PERIOD + UserManager.getInstance().getUserId(),0);
    }

    public static void putAccountBookPeriod(int period){
        mmkv.putInt(ACCOUNT_BOOK_PERIOD + UserManager.getInstance().getUserId(),period);
    }

    public static Map<String, HotPageData> getHotPageData() {
        // An absent key gives an empty string here, and the method then returns null rather than
        // an empty map, so callers must handle null.
        String payload = mmkv.getString(HOT_PAGE_CONFIG, "");
        if (!TextUtils.isEmpty(payload)) {
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds HotPageData
            // values instead of plain maps.
            Type type = new TypeToken<Map<String, HotPageData>>(){}.getType();
            return GsonHelper.getInstance().getGson().fromJson(payload, type);
        }
        return null;
    }

    public static void setHotPageData(Map<String, HotPageData> map) {
        // Replaces the whole stored map; Gson writes the JSON text null when map is null.
        String payload = GsonHelper.getInstance().getGson().toJson(map);
        mmkv.putString(HOT_PAGE_CONFIG, payload);
    }

    public static List<String> getDomainConfig() {
        // Shared by all accounts, unlike the account book entries above.
        return FastJsonUtils.parseList(mmkv.getString(DOMAIN_CONFIG, ""), String.class);
    }

    public static void setDomainConfig(List<String> list) {
        mmkv.putString(DOMAIN_CONFIG, FastJsonUtils.toJson(list));
    }

    public static Set<String> getLiveDetectPhoto() {
        // Stored as an MMKV string set under one shared key; removeLiveDetectPhoto deletes it.
        return mmkv.decodeStringSet(LIVE_DETECT_PHOTO);
    }

    public static boolean setLiveDetectPhoto(Set<String> data){
        return mmkv.encode(LIVE_DETECT_PHOTO,data);
    }

    public static void removeLiveDetectPhoto(){
        mmkv.remove(LIVE_DETECT_PHOTO);
    }

    /**
     * Shared across accounts; getServiceContactResult reads 0 until a result is written.
     */
    public static void setServiceContactResult(int result){
         mmkv.encode(ADD_SERVICE_CONTACT,result);
    }

    public static int getServiceContactResult(){
        return mmkv.decodeInt(ADD_SERVICE_CONTACT,0);
    }

    public static void setLocalAppVersionForServiceContact(String version){
        mmkv.encode(APP_VERSION_FOR_SERVICE_CONTACT,version);
    }

    /**
     * Returns null when no version was saved.
     */
    public static String getLocalAppVersionForServiceContact(){
       return mmkv.decodeString(APP_VERSION_FOR_SERVICE_CONTACT,null);
    }

    /**
     * Reads false until setUpgradeCoupon stores true for the current user id.
     */
    public static boolean getUpgradeCoupon(){
        String key = UPGRADE_COUPON + UserManager.getInstance().getUserId();
        return mmkv.decodeBool(key);
    }

    public static boolean setUpgradeCoupon(boolean flag){
        String key = UPGRADE_COUPON + UserManager.getInstance().getUserId();
        return mmkv.encode(key,flag);
    }

    public static boolean getReplaceCoupon(){
        String key = REPLACE_COUPON + UserManager.getInstance().getUserId();
        return mmkv.decodeBool(key);
    }

    public static boolean setReplaceCoupon(boolean flag){
        String key = REPLACE_COUPON + UserManager.getInstance().getUserId();
        return mmkv.encode(key,flag);
    }

    /**
     * Reads true for a user with no stored value, so the intro counts as needed until
     * setNeedShowIntroPageMain(false) runs for that id.
     */
    public static boolean getNeedShowIntroPageMain(){
        String key = NEED_SHOW_INTRO_PAGE_MAIN + UserManager.getInstance().getUserId();
        return mmkv.decodeBool(key,true);
    }

    public static boolean setNeedShowIntroPageMain(boolean flag){
        String key = NEED_SHOW_INTRO_PAGE_MAIN + UserManager.getInstance().getUserId();
        return mmkv.encode(key,flag);
    }

    /**
     * Same true default as the main page flag, kept separately per user.
     */
    public static boolean getNeedShowIntroPageMe(){
        String key = NEED_SHOW_INTRO_PAGE_ME + UserManager.getInstance().getUserId();
        return mmkv.decodeBool(key,true);
    }

    public static boolean setNeedShowIntroPageMe(boolean flag){
        String key = NEED_SHOW_INTRO_PAGE_ME + UserManager.getInstance().getUserId();
        return mmkv.encode(key,flag);
    }

    /**
     * Stored as a Parcelable under the per-user key; removeAccessNetworkReward deletes only the
     * current user's entry.
     */
    public static boolean setAccessNetworkReward(AccessNetworkReward flag){
        String key = ACCESS_NETWORK_REWARD + UserManager.getInstance().getUserId();
        return mmkv.encode(key,flag);
    }

    public static AccessNetworkReward getAccessNetworkReward(){
        String key = ACCESS_NETWORK_REWARD + UserManager.getInstance().getUserId();
        return mmkv.decodeParcelable(key,AccessNetworkReward.class);
    }

    public static void removeAccessNetworkReward(){
        String key = ACCESS_NETWORK_REWARD + UserManager.getInstance().getUserId();
        mmkv.remove(key);
    }

    /**
     * Uses the SharedPreferences-style getBoolean and putBoolean pair rather than decodeBool, with
     * false when unset.
     */
    public static boolean getMainMaskHasShow(){
        return mmkv.getBoolean(MAIN_MASK+UserManager.getInstance().getUserId(),false);
    }

    public static void setMainMaskHasShow(boolean flag){
        mmkv.putBoolean(MAIN_MASK+UserManager.getInstance().getUserId(),flag);
    }

    /**
     * Not keyed by user; false until set.
     */
    public static boolean getMultiMerchant(){
        return mmkv.decodeBool(MULTI_MERCHANT,false);
    }

    public static boolean setMultiMerchant(boolean flag){
        return mmkv.encode(MULTI_MERCHANT,flag);
    }

    /**
     * Per-user counterpart of getHotPageData: a Gson map of cards, or null when nothing is stored.
     */
    public static Map<String, OperationCard.Card> getOperationChartRedViewMap() {
        String payload = mmkv.getString(OPERATION_CHART_RED_VIEW + UserManager.getInstance().getUserId(), "");
        if (!TextUtils.isEmpty(payload)) {
            Type type = new TypeToken<Map<String, OperationCard.Card>>(){}.getType();
            return GsonHelper.getInstance().getGson().fromJson(payload, type);
        }
        return null;
    }

    public static void setOperationChartRedViewMapStr(Map<String, OperationCard.Card> map) {
        // A null map returns early and keeps whatever was stored before.
        if (map == null)
            return;
        String payload = GsonHelper.getInstance().getGson().toJson(map);
        mmkv.putString(OPERATION_CHART_RED_VIEW + UserManager.getInstance().getUserId(), payload);
    }

    /**
     * Keyed by card type alone, so the order is shared by all accounts; true when unset.
     */
    public static boolean getOperationChartListSort(String cardType) {
        return mmkv.getBoolean(OPERATION_CHART_LIST_SORT + cardType, true);
    }

    public static void setOperationChartListSort(String cardType, boolean desc) {
        mmkv.putBoolean(OPERATION_CHART_LIST_SORT + cardType, desc);
    }

    /**
     * True when the current user has no stored value.
     */
    public static boolean isHomeEyeOpen() {
        return mmkv.decodeBool(HOME_AMOUNT_EYE + UserManager.getInstance().getUserId(), true);
    }

    /**
     * 首页金额眼睛开闭状态
     */
    public static boolean setHomeEyeStatus(boolean isHomeEyeOpen) {
        return mmkv.encode(HOME_AMOUNT_EYE + UserManager.getInstance().getUserId(), isHomeEyeOpen);
    }

    public static List<ApolloRouteConfig> getRouteConfig() {
        // Global FastJson list, read and written the same way as the domain list.
        return FastJsonUtils.parseList(mmkv.getString(ROUTE_CONFIG, ""), ApolloRouteConfig.class);
    }

    public static void setRouteConfig(List<ApolloRouteConfig> list) {
        mmkv.putString(ROUTE_CONFIG, FastJsonUtils.toJson(list));
    }

}
