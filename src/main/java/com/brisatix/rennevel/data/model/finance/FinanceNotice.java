/*
 * Lombok data bean holding a title string and a click_url string, with setters that return the
 * instance for chaining.
 */
package com.brisatix.rennevel.data.model.finance;

import com.brisatix.rennevel.data.model.IBean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class FinanceNotice implements IBean {

    public String title;
    public String click_url;

    public boolean canEqual(Object o) {
        return o instanceof FinanceNotice;
    }
}
