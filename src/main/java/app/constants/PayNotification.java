/*
 * Holds the single notification name used to broadcast a payment result.
 */
package app.constants;

/**
 * 支付相关的通知名称
 */
public class PayNotification {

    public static final String payResult = "sqb.notification.pay.result";

}
