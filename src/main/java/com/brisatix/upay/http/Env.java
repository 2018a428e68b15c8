/*
 * Holds the base address of the payment API and the full endpoint URLs built from it as mutable
 * static strings. Callers switch environments through setUrlType or setBaseUrl, and both rebuild
 * every endpoint through refreshUrls, so all URLs keep sharing one base.
 */
package com.brisatix.upay.http;

/**
 * 接口环境配置
 */
public class Env {

    public static String baseUrl = "https://api.payments.example/";

    public static String activateUrl = baseUrl + "terminal/activate";

    public static String checkinUrl = baseUrl + "terminal/checkin";

    public static String payUrl = baseUrl + "upay/v2/pay";

    public static String refundUrl = baseUrl + "upay/v2/refund";

    public static String queryUrl = baseUrl + "upay/v2/query";

    public static String cancelUrl = baseUrl + "upay/v2/cancel";

    public static String cancelAltUrl = baseUrl + "upay/v2/cancel";

    public static String precreateUrl = baseUrl + "upay/v2/precreate";

    public static String uploadLogUrl = baseUrl + "terminal/uploadLog";

    /**
     * 根据 BaseUrl 刷新全部接口
     */
    public static void refreshUrls() {
        activateUrl = baseUrl + "terminal/activate";
        checkinUrl = baseUrl + "terminal/checkin";
        payUrl = baseUrl + "upay/v2/pay";
        refundUrl = baseUrl + "upay/v2/refund";
        queryUrl = baseUrl + "upay/v2/query";
        cancelUrl = baseUrl + "upay/v2/cancel";
        cancelAltUrl = baseUrl + "upay/v2/cancel";
        precreateUrl = baseUrl + "upay/v2/precreate";
        uploadLogUrl = baseUrl + "terminal/uploadLog";
    }

    public static void setUrlType(UrlType type) {
        switch (type) {
            case DEV:
                baseUrl = "http://203.0.113.54:8801/";
                break;
            case TEST:
                baseUrl = "http://api.test.payments.example/";
                break;
            case PRO:
            // PRO and any value not listed fall through to the production base.
            default:
                baseUrl = "https://api.payments.example/";
                break;
        }
        refreshUrls();
    }

    /**
     * 设置baseUrl，缺少结尾的"/"时自动补上
     */
    public static void setBaseUrl(String url) {
        // A url without a trailing slash gets one, so each path is appended after a separator. A
        // null url throws NullPointerException here.
        if (!url.endsWith("/")) {
            url += "/";
        }
        baseUrl = url;
        refreshUrls();
    }

    public enum UrlType {
        DEV, TEST, PRO
    }
}
