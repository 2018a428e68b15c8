/*
 * Serializable order holder with chained Lombok accessors, carrying the order's category, sn and
 * store, two favorable amounts, its total fee and actual received amount, and its refunds.
 */
package com.brisatix.rennevel.ui.accountbook.refund.domain.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class OrderV4 implements Serializable {
    public int category;
    public String orderSn;
    public String storeSn;
    public String storeName;
    public long channelMchFavorableAmount;
    public long brisaTixMchFavorableAmount;
    public int totalFee;
    public int actualReceiveAmount;
    public List<RefundItem> refundList;

    /**
     * One refund of the order, holding the amount actually refunded and its fee.
     */
    @Data
    @Accessors(chain = true)
    public static class RefundItem implements Serializable {
        public int actualRefundAmount;
        public int refundFee;
    }
}
