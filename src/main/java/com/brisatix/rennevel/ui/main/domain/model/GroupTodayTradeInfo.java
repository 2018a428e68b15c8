/*
 * Today's trade figures for a group: one summary with trade and stored-in totals, plus a list of
 * child units, each giving a merchant id and name with that merchant's own trade amount and count.
 */
package com.brisatix.rennevel.ui.main.domain.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class GroupTodayTradeInfo implements Serializable {
    public Summary summary;
    public List<GroupTradeUnit> childUnit;

    @Data
    @Accessors(chain = true)
    public static class Summary implements Serializable {
        public long tradeAmount;
        public int tradeCount;
        public long storeInTotalAmount;
        public int storeInTotalCount;
    }

    @Data
    @Accessors(chain = true)
    public static class GroupTradeUnit implements Serializable {
        public String merchantId;
        public String merchantName;
        public long tradeAmount;
        public int tradeCount;
    }
}
