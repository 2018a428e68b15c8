/*
 * Serializable refund request pairing an order sn with an amount; the no-argument constructor
 * leaves orderSn null and amount 0 until the chained setters fill them.
 */
package com.brisatix.rennevel.ui.accountbook.refund.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class UpayRefundRequest implements Serializable {
    public String orderSn;
    public long amount;
    public UpayRefundRequest() {
    }
    public UpayRefundRequest(String orderSn, long amount) {
        this.orderSn = orderSn;
        this.amount = amount;
    }
}
