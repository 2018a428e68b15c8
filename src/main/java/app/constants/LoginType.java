/*
 * Integer login-type codes, the scene and parameter-key strings used in login data, and helpers
 * that turn a type or scene into display text or an app id. Two numbering schemes meet here:
 * login-type codes such as typeAlipay61 (61), and a mode or platform number where 2 selects Alipay
 * and any other value selects WeChat. getPlatformType converts the first scheme into the second.
 * toSceneKey translates a SceneType value into a LoginScene key, getSceneTitle turns such a key
 * into a title, and the app ids come from EnvConfig.
 */
package app.constants;

import android.text.TextUtils;

import app.config2.EnvConfig;

/**
 * 显示登录UI的模式
 */
public class LoginType {

    public static final int typePassword = 0;

    public static final int typeCode10 = 10;

    public static final int typeEmail20 = 20;

    public static final int type40 = 40;

    public static final int typeFingerprint50 = 50;

    public static final int typeWechat60 = 60;

    public static final int typeAlipay61 = 61;

    public static final int typeSms30 = 30;

    public static final int typeSms31 = 31;

    public static final int typeEmailCode32 = 32;

    public static final int type70 = 70;

    public static final int type90 = 90;

    public static final int type91 = 91;


    public static final int type80 = 80;

    public static final int type100 = 100;

    public static final int type110 = 110;

    public static final int type120 = 120;

    public static final int type130 = 130;

    public static final int type140 = 140;


    /**
     * 不同的场景,标题不同
     */
    public static String getSceneTitle(String scene) {
        // Starts from the default title, which auth_login returns at once. find_password and
        // account_bind replace it, and any other key, such as change_identifier, keeps the
        // default. A null scene throws NullPointerException, because Java cannot switch on a null
        // String.
        String title = "验证码登录";
        switch (scene) {
            case LoginScene.authLoginScene: return title;
            case LoginScene.findPasswordScene: title = "未登录找回密码"; break;
            case LoginScene.accountBindScene: title = "第三方账号绑定登录"; break;
        }
        return title;
    }

    /**
     * Takes a login-type code: only typeAlipay61 (61) yields EnvConfig.alipayAppId. Every other
     * code, e.g. typeWechat60, yields EnvConfig.wxAppId. Passing mode 2 here would wrongly give
     * the WeChat id.
     */
    public static String getChannelCode(int channel) {
        String cid = EnvConfig.wxAppId;
        switch (channel) {
            case typeAlipay61:
                cid = EnvConfig.alipayAppId;
                break;
        }
        return cid;
    }

    /**
     * Same choice as getChannelCode but keyed by mode number, so 2 gives the Alipay id and 1 or
     * any other value gives the WeChat id.
     */
    public static String getChannelCodeByMode(int mode) {
        String cid = EnvConfig.wxAppId;
        switch (mode) {
            case 2:
                cid = EnvConfig.alipayAppId;
                break;
        }
        return cid;
    }

    public static String toSceneKey(String scene) {
        // TextUtils.isEmpty is true for both null and "", so this method never throws on a missing
        // scene, unlike getSceneTitle. Both cases map to auth_login.
        if (TextUtils.isEmpty(scene)) {
            return LoginScene.authLoginScene;
        }

        String sceneKey;
        // Only forgetPwd and thirdParty get their own keys. smsLogin and every other value, such
        // as forgetPwdLogged or changePhone, fall through to auth_login.
        switch (scene) {
            case SceneType.forgetPwdScene:
                sceneKey = LoginScene.findPasswordScene;
                break;
            case SceneType.thirdPartyScene:
                sceneKey = LoginScene.accountBindScene;
                break;
            case SceneType.smsLoginScene:
            default:
                sceneKey = LoginScene.authLoginScene;
                break;

        }

        return sceneKey;
    }
    
    
    /**
     * 功能: 登录方式的title部分
     */

    public static String getLoginModeText(int loginMode) {
        String modeTitle;
        switch (loginMode) {
            case typeSms30:
            case typeSms31:
                modeTitle = "短信验证码登录";
                break;
            case typeWechat60:
                modeTitle = "微信登录";
                break;
            case type70:
                modeTitle = "一键登录";
                break;
            case typeFingerprint50:
                modeTitle = "指纹登录";
                break;
            case typeCode10:
                modeTitle = "账号密码登录";
                break;
            case typeAlipay61:
                modeTitle = "支付宝登录";
                break;
            case typeEmailCode32:
                modeTitle = "邮箱验证码登录";
                break;
            case typeEmail20:
                modeTitle = "邮箱密码登录";
                break;
            default:
                modeTitle = "账号密码登录";
                break;
        }
        return modeTitle;
    }


    /**
     * bindMode chooses bind (true) or unbind (false) wording. loginMode uses the mode scheme, so 2
     * names Alipay and anything else, including 61, names WeChat.
     */
    public static String getBindText(int loginMode, boolean bindMode) {
        String bindText;
        if (bindMode) {
            if (loginMode == 2) {
                bindText = "绑定支付宝";
            } else {
                bindText = "绑定微信";
            }
        } else {
            if (loginMode == 2) {
                bindText = "解绑支付宝";
            } else {
                bindText = "解绑微信";
            }
        }

        return bindText;
    }


    /**
     * Login-type scheme: only 61 returns the Alipay name, everything else the WeChat name.
     */
    public static String getPlatformName(int loginMode) {
        String name = "微信";
        if (loginMode == typeAlipay61) {
            name = "支付宝";
        }
        return name;
    }

    /**
     * Mode scheme: only 2 returns the Alipay name, so the same number gives different names here
     * and in getPlatformName.
     */
    public static String getPlatformNameByMode(int loginMode) {
        String name = "微信";
        if (loginMode == 2) {
            name = "支付宝";
        }
        return name;
    }


    /**
     * 登录方式对应的平台类型: 支付宝为2, 其余为1
     */
    public static int getPlatformType(int loginMode) {
        // Worked values: typeAlipay61 gives 2, and typeWechat60 gives 1. The result is the mode
        // number that getChannelCodeByMode, getBindText and getPlatformNameByMode expect.
        int type = 1;
        if (loginMode == typeAlipay61) {
            type = 2;
        }
        return type;
    }

    
    /**
     * 功能: 登录数据中的key
     */

    public static class ParamKeys {

        /**
         * authcodeKey ("authcode") and authCodeKey ("auth_code") are two distinct keys that differ
         * only in spelling, so use the one the target request reads.
         */
        public static final String passwordKey = "password";

        public static final String accountKey = "account";

        public static final String codeKey = "code";

        public static final String timesKey = "times";

        public static final String authKey = "auth";

        public static final String appKeyName = "appKey";

        public static final String tokenKey = "token";

        public static final String loginModeKey = "login_mode";

        public static final String bizTypeKey = "bizType";

        public static final String phoneKey = "phone";

        public static final String sendIdKey = "sendId";

        public static final String authcodeKey = "authcode";

        public static final String sceneKey = "scene";

        public static final String merchantUserIdKey = "merchant_user_id";

        public static final String loginInfoKey = "login_info";

        public static final String thirdPartyInfoKey = "thirdPartyInfo";

        public static final String authCodeKey = "auth_code";

        public static final String thirdPartyTypeKey = "thirdPartyType";

        public static final String ucDeviceKey = "ucDevice";

        public static final String ucUserIdKey = "uc_user_id";

        public static final String qrCodeKey = "qr_code";

        public static final String flowKey = "flow";

        public static final String dataKey = "data";

        public static final String noMerchantKey = "no_merchant";

        // 无痕验证
        public static final String noTraceVerifyKey = "noTraceVerify";

        // 是否主设备
        public static final String masterDeviceKey = "master_device";

        public static final String typeKey = "type";

    }


    public static class NvcConfig {

        public static final String nvcSceneId = "YOUR_NVC_APP_KEY";

        public static final String nvcMessageH5 = "nvc_message_h5";

    }


    /**
     * 场景标识key
     */
    public static class LoginScene {

        public static final String authLoginScene = "auth_login"; // 未登录验证登录

        /**
         * toSceneKey never returns this key, and getSceneTitle gives it the default title.
         */
        public static final String changeIdentifierScene = "change_identifier";

        public static final String accountBindScene = "account_bind"; // 未登录第三方账号绑定登录

        public static final String findPasswordScene = "find_password"; // 未登录找回密码

    }


    /**
     * Input vocabulary for toSceneKey. Only forgetPwd and thirdParty map to keys other than
     * auth_login.
     */
    public static class SceneType {

        public static final String smsLoginScene = "smsLogin";

        public static final String thirdPartyScene = "thirdParty";

        public static final String forgetPwdScene = "forgetPwd";

        public static final String forgetPwdLoggedScene = "forgetPwdLogged";

        public static final String changePhoneScene = "changePhone";

        public static final String changeEmailScene = "changeEmail";

    }


    /**
     * 联系方式类型
     */
    public static class ContactType {

        public static final String contactTel = "tel";

        public static final String contactEmail = "email";

        public static final String contactAll = "all";

    }


    /**
     * Stage counts from 1, while Step below counts from 0, so the same position differs by one
     * between the two.
     */
    public static class Stage {

        public static final int stageOne = 1;

        public static final int stageTwo = 2;

        public static final int stageThree = 3;

    }


    public static class Step {

        public static final int stepFirst = 0;

        public static final int stepSecond = 1;

        public static final int stepThird = 2;

        public static final int stepFourth = 3;

    }


    public static class Status {

        public static final int statusIdle = 0;

        public static final int statusBusy = 1;

        public static final int statusDone = 2;

    }

}
