package weex.config;

/**
 * WEEX 容器 CONFIG KEYS
 */
public class WeexConfigKeys {
    /**
     * 小程序前缀
     */
    public static String miniPrefix = "wxMini";

    /**
     * 小程序应用ID
     */
    public static String miniAppId = miniPrefix + "AppId";

    /**
     * 小程序BUNDLE地址
     */
    public static String miniBundleUrl = miniPrefix + "BundleUrl";

    /**
     * 小程序域名
     */
    public static String miniDomains = miniPrefix + "Domains";

    /**
     * 小程序权限
     */
    public static String miniPermissions = miniPrefix + "Permissions";

    /**
     * WEEX 实例对象ID
     */
    public static String instanceIdKey = "instanceId";
}
