/*
 * Lombok data bean for withdrawal-limit figures. @Data generates accessors, equals, hashCode and
 * toString, and chained setters return this. The nested bean holds the entries of
 * un_ava_balance_detail.
 */
package com.brisatix.rennevel.data.model.finance;

import com.brisatix.rennevel.data.model.IBean;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class FinanceMaxMoney implements IBean {
    public long un_ava_balance;
    public long max_withdraw_ava_money;
    public long max_withdraw_service_charge;
    public long user_ava_money;
    public long lkl_ava_money;
    public long user_amount_ava_money;
    public boolean need_fee;
    public List<UnAvaBalanceDetailBean> un_ava_balance_detail;

    /**
     * Lombok's generated equals calls the other object's canEqual, so an instance can equal only
     * an object of this class or a subclass.
     */
    public boolean canEqual(Object o) {
        return o instanceof FinanceMaxMoney;
    }

    @Data
    @Accessors(chain = true)
    public static class UnAvaBalanceDetailBean {
        public int balance;
        public int type;
        public String desc;

        /**
         * Keeps nested-bean equality symmetric in the same way.
         */
        public boolean canEqual(Object o) {
            return o instanceof UnAvaBalanceDetailBean;
        }
    }
}
