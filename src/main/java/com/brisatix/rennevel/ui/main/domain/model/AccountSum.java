/*
 * Trade amount and count plus stored-in total amount and count, with amounts as long and counts as
 * int.
 */
package com.brisatix.rennevel.ui.main.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AccountSum implements Serializable {
    public long tradeAmount;
    public int tradeCount;
    public long storeInTotalAmount;
    public int storeInTotalCount;
}
