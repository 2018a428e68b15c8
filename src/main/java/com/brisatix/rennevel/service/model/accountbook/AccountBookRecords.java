/*
 * Serializable model of an account book response: a list of per-day Order groups, each with sales
 * and store-in totals and its own Transaction list, plus a list of pay-way icons and a
 * lastRecordTime value. Lombok's @Data generates getters, setters, equals, hashCode and toString
 * for each class, and chain = true makes every setter return the object, so values can be set in
 * one chained call.
 */
package com.brisatix.rennevel.service.model.accountbook;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AccountBookRecords implements Serializable {
    public List<Order> data;
    public List<PayWayIcon> payWayIcons;
    public long lastRecordTime;

    @Data
    @Accessors(chain = true)
    public static class Order implements Serializable {
        public String day;
        public int salesAmount;
        public int salesCount;
        public int storeInTotalCount;
        public int storeInTotalAmount;
        public List<Transaction> transactions;

        @Data
        @Accessors(chain = true)
        public static class Transaction implements Serializable {
            public String transactionSn;
            public String orderSn;
            public String storeId;
            public long ctime;
            public int status;
            public int type;
            public String payWay;
            public String payWayIcon;
            public String payWayGreyIcon;
            public long totalFee;
            public long actualReceiveAmount;
            public int outerDiscount;
            public List<String> discountIconList;
            public String operatorName;
            public String detailUrl;
            public String tag;
            public int category;
            public String day;
            public int salesAmount;
            public int salesCount;
            /**
             * A viewType of -2 marks a "no records" placeholder rather than a real transaction;
             * ItemViewHolder shows its empty view for it.
             */
            public int viewType;
        }
    }

    @Data
    @Accessors(chain = true)
    public static class PayWayIcon implements Serializable {
        public String payWay;
        public String payWayIcon;
        public String payWayGreyIcon;
    }
}
