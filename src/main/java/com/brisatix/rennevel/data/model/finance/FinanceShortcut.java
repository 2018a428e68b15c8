/*
 * Lombok bean of title, text and dest strings, with generated accessors, equals, hashCode,
 * toString and chaining setters.
 */
package com.brisatix.rennevel.data.model.finance;

import com.brisatix.rennevel.data.model.IBean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class FinanceShortcut implements IBean {

    public String title;
    public String text;
    public String dest;

    public boolean canEqual(Object o) {
        return o instanceof FinanceShortcut;
    }
}
