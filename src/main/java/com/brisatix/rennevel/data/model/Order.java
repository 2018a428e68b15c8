/*
 * Order bean. Payment time, fees, discount, payway text, serial, merchant, buyer account and
 * refund fee are all strings. Status is an int that matches one of the three STATUS constants.
 * Lombok adds chained accessors.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Order implements IBean {
    public static final int STATUS_PAYMENT_SUCCESS = 1;
    public static final int STATUS_PAYMENT_FAIL = 2;
    public static final int STATUS_PAYMENT_WAIT_PAY = 3;
    public String order_pay_time;
    public String origin_fee;
    public String total_fee;
    public String outer_discount;
    public String payway_text;
    public String order_sn;
    public String merchant_name;
    public String buyer_account;
    public String refund_fee;
    public int status;
}
