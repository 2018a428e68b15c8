/*
 * Router path strings for the settings pages, plus the result code and bundle keys those pages
 * exchange. Router.build takes these paths and Bundle.putString uses the keys, as AuthCodeAction
 * does with AUTH_CODE_PATH, PHONE_KEY and FROM_KEY.
 */
package app.setting.routes;

public class SettingRoutes {

    public static final String ACCOUNT_PATH = "/page/setting/account";
    /**
     * This path sits outside the /page/setting prefix, and it is where the change-phone flow
     * navigates.
     */
    public static final String AUTH_CODE_PATH = "/page/auth_code";
    public static final String CHANGE_MANAGER_PWD_NEW_PATH ="/page/setting/changeManagerPwdNew";
    public static final String CHANGE_MANAGER_PWD_PATH ="/page/setting/changeManagerPwd";
    public static final String RESET_PASSWORD_PATH = "/page/setting/reset_password";
    public static final String CHECK_PASSWORD_PATH ="/page/setting/checkPassword";
    public static final String CHANGE_PWD_PATH ="/page/setting/changePwd";
    public static final String FORGET_PASSWORD_PATH="/page/setting/forgetPassword";
    public static final String PRINTER_PATH="/page/printer";
    /**
     * This path and the two LOCAL_SETTING paths below do not start with /page, so a changed prefix
     * must be handled per constant.
     */
    public static final String WITHDRAW_SETTING_PATH="/withdraw/setting";
    public static final String SERVICE_PATH="/page/setting/service";
    public static final String ABOUT_PATH = "/page/setting/about";
    public static final String AUTHORIZATIONS_LIST_PATH = "/page/authorizations/list";
    public static final String AUTHORIZATIONS_SETTING_PATH = "/page/authorizations/setting";
    public static final String AUTHORIZATIONS_FACE_PATH = "/page/authorizations/face";
    public static final String LOCAL_SETTING_PATH = "/local/setting";
    public static final String LOCAL_SETTING_SAFETY_PATH = "/local/setting/safety";

    public static class ResultCodes {
        /**
         * The integer result code is returned between these pages, and any page checking it must
         * compare against this same value.
         */
        public static final int RESULT_CODE = 10003;
    }

    /**
     * The sender puts a value under one of these strings and the receiving page must read it back
     * by the identical string, so renaming a key on one side alone breaks the transfer.
     */
    public static class ParamKeys {
        public static final String MODULE_NAME_KEY = "moduleName";
        public static final String PHONE_KEY = "phone";
        public static final String FROM_KEY = "from";
        public static final String AUTH_CODE_KEY = "auth_code";
        public static final String OLD_PASSWORD_KEY = "old_password";
        public static final String ID_KEY = "id";
        public static final String NAME_KEY = "name";
        public static final String STATE_KEY = "state";
    }
}
