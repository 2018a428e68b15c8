/*
 * Holds one String result as an IBean, with Lombok accessors and chained setters.
 */
package com.brisatix.rennevel.data.model.finance;

import com.brisatix.rennevel.data.model.IBean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class FinanceAlertText implements IBean {
    public String result;
}
