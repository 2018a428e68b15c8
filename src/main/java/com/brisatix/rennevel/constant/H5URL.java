/*
 * Holds the web addresses the app opens: fixed help and policy pages, plus account pages whose
 * host depends on EnvConfig.isTestEnv. Because the fields are static final, that choice is made
 * once, when the class loads. Most account addresses keep placeholders such as :token,
 * :operator_id and :merchant_id that this class never fills, so callers must substitute them.
 * romHelpUrls maps a detected ROM type to one of four ROM-specific help pages, and getDashboardUrl
 * adapts the dashboard address to the signed-in user.
 */
package com.brisatix.rennevel.constant;

import com.brisatix.rennevel.data.model.User;
import com.brisatix.util.system.OSUtils;

import java.util.HashMap;
import java.util.Map;

import app.cache.local.UserManager;
import app.config2.EnvConfig;

public class H5URL {

    public static final String voiceHelpUrl = "https://side-page.merchant.example/side-page/Android/Android%E8%AF%AD%E9%9F%B3%E6%92%AD%E6%8A%A5/index.html";//语音播报入口

    public static final String huaweiHelpUrl = "http://statics.merchant.example/side-page/Android/Android%E8%AF%AD%E9%9F%B3%E6%92%AD%E6%8A%A5/%E5%8D%8E%E4%B8%BA%E6%89%8B%E6%9C%BA%E6%80%8E%E4%B9%88%E8%AE%BE%E7%BD%AE%E8%AF%AD%E9%9F%B3%E6%92%AD%E6%8A%A5.html";
    public static final String xiaomiHelpUrl = "http://statics.merchant.example/side-page/Android/Android%E8%AF%AD%E9%9F%B3%E6%92%AD%E6%8A%A5/%E5%B0%8F%E7%B1%B3%E6%89%8B%E6%9C%BA%E6%80%8E%E4%B9%88%E8%AE%BE%E7%BD%AE%E8%AF%AD%E9%9F%B3%E6%92%AD%E6%8A%A5.html";
    public static final String oppoHelpUrl = "http://statics.merchant.example/side-page/Android/Android%E8%AF%AD%E9%9F%B3%E6%92%AD%E6%8A%A5/OPPO%E6%89%8B%E6%9C%BA%E6%80%8E%E4%B9%88%E8%AE%BE%E7%BD%AE%E8%AF%AD%E9%9F%B3%E6%92%AD%E6%8A%A5.html";
    public static final String vivoHelpUrl = "http://statics.merchant.example/side-page/Android/Android%E8%AF%AD%E9%9F%B3%E6%92%AD%E6%8A%A5/VIVO%E6%89%8B%E6%9C%BA%E6%80%8E%E4%B9%88%E8%AE%BE%E7%BD%AE%E8%AF%AD%E9%9F%B3%E6%92%AD%E6%8A%A5.html";
    /**
     * Points into the APK's bundled assets rather than the network, so it loads without
     * connectivity.
     */
    public static final String privacyProtocolUrl = "file:///android_asset/protocol/app_privacy_protocol.html";
    public static final String servicePrivacyPolicyUrl = "https://side-page.merchant.example/side-page/protocol/%E6%9C%8D%E5%8A%A1%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96%E6%9D%A1%E6%AC%BE.html";

    /**
     * The test and production variants here and in the next two fields differ only in host; the
     * query string, including every placeholder, is identical.
     */
    public static final String frozenBalanceUrl = EnvConfig.isTestEnv 
            ? "https://balance.test.merchant.example/frozen?token=:token&hideToolbar=true" 
            : "https://balance.merchant.example/frozen?token=:token&hideToolbar=true";

    public static final String customerAppUrl = EnvConfig.isTestEnv 
            ? "https://customer-app.test.merchant.example?token=:token&hideToolbar=true" 
            : "https://customer-app.merchant.example?token=:token&hideToolbar=true";

    public static final String dashboardUrl = EnvConfig.isTestEnv
            ? "https://h5-dashboard.test.merchant.example/app?operator_id=:operator_id&merchant_id=:merchant_id&token=:token&hideToolbar=true&type=0"
            : "https://h5-dashboard.merchant.example/app?operator_id=:operator_id&merchant_id=:merchant_id&token=:token&hideToolbar=true&type=0";

    /**
     * Keyed by ROM type, with four entries. A type not listed makes get return null, so callers
     * need their own fallback.
     */
    public static Map<OSUtils.ROM_TYPE,String> romHelpUrls = new HashMap<OSUtils.ROM_TYPE,String>(){{
        put(OSUtils.ROM_TYPE.EMUI_ROM,huaweiHelpUrl);
        put(OSUtils.ROM_TYPE.MIUI_ROM,xiaomiHelpUrl);
        put(OSUtils.ROM_TYPE.COLOROS_ROM,oppoHelpUrl);
        put(OSUtils.ROM_TYPE.FUNTOUCH_ROM,vivoHelpUrl);
    }};

    /**
     * Unlike the account pages, test and production differ in rule_id as well as host, and only
     * production appends defaultHeader=true; the two help center fields below follow the same
     * pattern.
     */
    public static final String helpCenterUrl = EnvConfig.isTestEnv
            ? "https://opr-content-h5.test.merchant.example/help_center?token=:token&rule_id=NTYwOGJlNzAtOGFkMy00ZjFmLWE3ZjctM2E0NDlkOTRlYzY5&terminal_code=TERMINALAPP&product_code=CUMR9RYXB2RW"
            : "https://opr-content-h5.merchant.example/help_center?token=:token&rule_id=YmU3M2I1NTAtMWJmZC00NzdmLWFjMDMtMGMxMGEwYzhhYjQ3&terminal_code=TERMINALAPP&product_code=CUMR9RYXB2RW&defaultHeader=true";

    public static final String helpCenterDefaultUrl = EnvConfig.isTestEnv
            ? "https://opr-content-h5.test.merchant.example/help_center?token=:token&rule_id=ZWRkNmY2NDEtOTBkNi00YjViLWE5MjAtMWE2N2ZmYWY3NGNj&terminal_code=TERMINALAPP&product_code=CUMR9RYXB2RW"
            : "https://opr-content-h5.merchant.example/help_center?token=:token&rule_id=ZTg3MzEwMDgtMTJmYy00N2QzLWJmMzAtMDY5NWJlMjI1NWI5&terminal_code=TERMINALAPP&product_code=CUMR9RYXB2RW&defaultHeader=true";

    public static final String helpCenterAltUrl = EnvConfig.isTestEnv
            ? "https://opr-content-h5.test.merchant.example/help_center?token=:token&rule_id=ZGY0NThlNWYtODY2ZC00MzdiLThiMWEtNWU4NzBlNDI0ZGI3&terminal_code=TERMINALAPP&product_code=CUMR9RYXB2RW"
            : "https://opr-content-h5.merchant.example/help_center?token=:token&rule_id=ZjRlODkxZGYtODJjYS00ZjE2LTgwNmItZDE5NDY5ZjI3ZjFl&terminal_code=TERMINALAPP&product_code=CUMR9RYXB2RW&defaultHeader=true";

    /**
     * For a group super admin, the merchant parameter is cut out, so
     * "...operator_id=:operator_id&merchant_id=:merchant_id&token=..." becomes
     * "...operator_id=:operator_id&token=...". With no user or any other role, the template is
     * returned unchanged. The removed text must match dashboardUrl exactly, so renaming or moving
     * that parameter silently stops the removal.
     */
    public static String getDashboardUrl() {
        User user = UserManager.getInstance().getUser();
        return user != null && user.isGroupSuperAdmin() ? dashboardUrl.replace("&merchant_id=:merchant_id", "") : dashboardUrl;
    }
}
