/*
 * Lombok bean that pairs a boolean visible flag and an int theme with title, text and dest
 * strings. Its setters chain by returning this.
 */
package com.brisatix.rennevel.data.model.finance;

import com.brisatix.rennevel.data.model.IBean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class FinancePurchaseShortcut implements IBean {

    public boolean visible;
    public int theme;
    public String title;
    public String text;
    public String dest;

    /**
     * Checked by generated equals for symmetry.
     */
    public boolean canEqual(Object o) {
        return o instanceof FinancePurchaseShortcut;
    }
}
