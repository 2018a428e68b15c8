/*
 * Today's account book: trade, stored-in and buyer totals, a summary-detail URL, the pay-way icons
 * and the list of records.
 */
package com.brisatix.rennevel.ui.main.domain.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class TodayAccountBookRecords implements Serializable {
    public List<PayWayIconsBean> payWayIcons;
    public List<AccountRecordsBean> accountRecords;
    public int tradeNum;
    public long tradeAmount;
    public int storeInTotalCount;
    public long storeInTotalAmount;
    public int buyerCount;
    public String showSummaryDetailUrl;

    @Data
    @Accessors(chain = true)
    public static class PayWayIconsBean implements Serializable {
        public String payWay;
        public String payWayIcon;
        public String payWayGreyIcon;
    }

    @Data
    @Accessors(chain = true)
    public static class AccountRecordsBean implements Serializable {
        public String transactionSn;
        public String orderSn;
        public long ctime;
        public int status;
        public int type;
        public String payWay;
        public long totalFee;
        public long actualReceiveAmount;
        public int outerDiscount;
        public List<String> discountIconList;
        public String operatorName;
        public String detailUrl;
        public String tag;
        public int category;
    }
}
