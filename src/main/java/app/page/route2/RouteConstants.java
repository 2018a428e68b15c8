package app.page.route2;

public class RouteConstants {

    /**
     * 设置经理密码
     */
    public final static String CHANGE_MANAGER_PWD_URL = "wosaishouqianba://setting/changeManagerPwd";

    /**
     * Base of the route extra-key tables (Routes.ExtraKeys): keys every page may receive.
     */
    public static class BaseKeys {
    }

    /**
     * Base of the activity result-code tables (Routes.ResultCodes).
     */
    public static class BaseCodes {
    }
}
