/*
 * String tokens that name the market channel a build belongs to, so each distribution package can
 * report where it came from. Every value is a lowercase word except channel360, which is only
 * digits.
 */
package app.constants;

/**
 * 渠道名称, 不同市场包对应不同渠道
 */
public class ChannelNames {

    public static final String openqqChannel = "openqq"; //开放平台
    public static final String huaweiChannel = "huawei"; //华为
    public static final String vivoChannel = "vivo"; //VIVO
    public static final String oppoChannel = "oppo"; //OPPO
    public static final String meizuChannel = "meizu"; //魅族
    public static final String xiaomiChannel = "xiaomi"; //小米
    public static final String taobaoChannel = "taobao"; //淘宝
    public static final String channel360 = "360"; //360
    public static final String samsungChannel = "samsung";//三星
    public static final String anzhiChannel = "anzhi"; //安智
    public static final String appchinaChannel = "appchina"; //应用汇
    public static final String lenovoChannel = "lenovo"; //联想
    public static final String baiduChannel = "baidu"; //百度
    /**
     * Marks the build shipped through the official website, not through a store.
     */
    public static final String guanwangChannel = "guanwang"; //官网
}
