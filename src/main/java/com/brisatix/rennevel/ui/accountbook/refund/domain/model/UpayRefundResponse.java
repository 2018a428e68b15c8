/*
 * Holds the fields of a refund reply as plain public fields. Lombok generates accessors, with
 * setters returning this so calls can be chained, and equals/hashCode that ignore the
 * FinanceModule superclass fields.
 */
package com.brisatix.rennevel.ui.accountbook.refund.domain.model;

import app.finance.model.FinanceModule;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@Data
@EqualsAndHashCode(callSuper = false)
public class UpayRefundResponse extends FinanceModule {

    /**
     * 退款金额
     */
    public int refund_amount;

    /**
     * 退款支付金额
     */
    public int refund_pay_amount;

    /**
     * 订单号
     */
    public String order_sn;

    /**
     * 返回码
     */
    public int result_code;

    /**
     * 返回错误的具体信息
     */
    public String error_message;

    public String redeem_result;
}
