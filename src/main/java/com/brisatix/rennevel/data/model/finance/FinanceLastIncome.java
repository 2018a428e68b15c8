/*
 * Holds one income entry: an int amount, its display text and a title.
 */
package com.brisatix.rennevel.data.model.finance;

import com.brisatix.rennevel.data.model.IBean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class FinanceLastIncome implements IBean {
    /**
     * A primitive, so an absent value reads as 0.
     */
    public int income;
    public String income_str;
    public String title;
}
