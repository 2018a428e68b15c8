/*
 * Builds a Bundle of receipt fields and broadcasts it as an Intent with one fixed action, in three
 * variants: sale, refund and demo. Every variant carries the demo flag, the cached print type
 * under "num" and the app version. The sale and refund variants also copy the order's time,
 * amounts, payment-method text, serial number, merchant and buyer account. The demo variant stamps
 * the current time instead. Nothing is kept between calls.
 */
package app.print;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brisatix.rennevel.data.model.Order;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.cache.local.UserCache;
import app.config2.EnvConfig;

public class PrintBroadcaster {
    /**
     * Gives at least one integer digit and exactly two decimals, so 12.5 becomes "12.50" and 0.5
     * becomes "0.50".
     */
    public static final DecimalFormat amountFormat = new DecimalFormat("##0.00");
    public static void sendPrintOrder(Context context, Order order){
        Intent intent = new Intent("com.brisatix.rennevel.printorder");
        Bundle bundle = new Bundle();
        bundle.putBoolean("demo", false);
        bundle.putString("is_refund", "0");
        bundle.putInt("num", UserCache.getPrintType());
        bundle.putString("version", EnvConfig.appVersion);
        bundle.putString("time", order.getOrder_pay_time());
        bundle.putString("total", order.getOrigin_fee());
        bundle.putString("actual", order.getTotal_fee());
        String outer_discount = order.getOuter_discount();
        // outer_discount is read as hundredths: "150" parses to 150.0, divides to 1.5 and is
        // stored as "-1.50". When it is null the "discount" key is left out, and a non-numeric
        // string makes parseDouble throw NumberFormatException.
        if(outer_discount != null){
            bundle.putString("discount", "-" + amountFormat.format(Double.parseDouble(outer_discount) / 100));
        }
        bundle.putString("order_type", order.getPayway_text());
        bundle.putString("sn", order.getOrder_sn());
        bundle.putString("shop", order.getMerchant_name());
        bundle.putString("consumer", order.getBuyer_account());
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    public static void sendRefundPrintOrder(Context context, Order order){
        Intent intent = new Intent("com.brisatix.rennevel.printorder");
        Bundle bundle = new Bundle();
        bundle.putBoolean("demo", false);
        bundle.putString("is_refund", "1");
        bundle.putInt("num", UserCache.getPrintType());
        bundle.putString("version", EnvConfig.appVersion);
        bundle.putString("time", order.getOrder_pay_time());
        bundle.putString("total", order.getOrigin_fee());
        bundle.putString("actual", order.getTotal_fee());
        // The refund type is the payment-method text with a fixed suffix appended.
        bundle.putString("order_type", order.getPayway_text().concat("退款"));
        bundle.putString("sn", order.getOrder_sn());
        bundle.putString("shop", order.getMerchant_name());
        // The refund amount is only prefixed with a minus sign as text, not reformatted, and no
        // discount is sent for refunds.
        bundle.putString("refund", "-".concat(order.getRefund_fee()));
        bundle.putString("consumer", order.getBuyer_account());
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * Sends no order fields and no "is_refund" key, only the header values and the current time in
     * the device's default locale.
     */
    public static void sendDemoPrintOrder(Context context){
        Intent intent = new Intent("com.brisatix.rennevel.printorder");
        Bundle bundle = new Bundle();
        bundle.putBoolean("demo", true);
        bundle.putInt("num", UserCache.getPrintType());
        bundle.putString("version", EnvConfig.appVersion);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        bundle.putString("time", sdf.format(new Date()));
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
}
