package app.page.route2;

public class RouteConstants {

    /**
     * 设置经理密码
     */
    public final static String CHANGE_MANAGER_PWD_URL = "wosaishouqianba://setting/changeManagerPwd";
}
