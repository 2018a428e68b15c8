/*
 * Coupon query result; loadConfig posts only the nested data, whose total the page shows as the
 * usable coupon count.
 */
package com.brisatix.rennevel.ui.finance.withdraw.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class D0Coupons implements Serializable {
    public Data data;

    @lombok.Data
    @Accessors(chain = true)
    public static class Data implements Serializable {
        public int total;
    }
}
