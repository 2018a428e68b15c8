/*
 * An income report as a list of per-time-unit entries, each holding a trade date, trade amount and
 * count, and stored-in total amount and count.
 */
package com.brisatix.rennevel.ui.main.domain.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AccountReport implements Serializable {
    public List<IncomeTimeUnitReportsBean> incomeTimeUnitReports;

    @Data
    @Accessors(chain = true)
    public static class IncomeTimeUnitReportsBean implements Serializable {
        public String tradeDate;
        public long tradeAmount;
        public int tradeCount;
        public long storeInTotalAmount;
        public int storeInTotalCount;
    }
}
