/*
 * Lombok data bean with two boolean flags plus title and text strings. @Data supplies accessors,
 * equals, hashCode and toString.
 */
package com.brisatix.rennevel.data.model.finance;

import com.brisatix.rennevel.data.model.IBean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class FinancePurchaseCheck implements IBean {

    public boolean auto_purchase;
    public boolean enabled;
    public String title;
    public String text;

    /**
     * Gives equals a symmetric type check.
     */
    public boolean canEqual(Object o) {
        return o instanceof FinancePurchaseCheck;
    }
}
