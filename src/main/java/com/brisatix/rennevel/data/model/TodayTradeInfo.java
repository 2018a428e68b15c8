/*
 * Carries trade and refund counts as ints and their amounts as strings, with Lombok-generated
 * accessors and field-based equality.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class TodayTradeInfo {
    public String tradeAmount;
    public int tradeNum;
    public String clearingAmount;
    public String tradeRefundAmount;
    public int tradeRefundNum;
    public boolean display;
    public String clearingAmountExplain;

    /**
     * Generated equals relies on this type check.
     */
    public boolean canEqual(Object o) {
        return o instanceof TodayTradeInfo;
    }
}
