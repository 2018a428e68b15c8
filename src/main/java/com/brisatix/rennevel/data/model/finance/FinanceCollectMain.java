/*
 * Serializable bean grouping a finance enable flag, several page URLs and the fields of one
 * dialog.
 */
package com.brisatix.rennevel.data.model.finance;

import com.brisatix.rennevel.data.model.IBean;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class FinanceCollectMain implements Serializable, IBean {

    public boolean finance_enabled;
    public String help_url;
    public String balance_history_url;
    public String guide_url;
    public String total_income_url;
    public String million_income_url;
    public String annual_rate_url;
    /**
     * A primitive flag, so it reads false when the source leaves it unset.
     */
    public boolean dialog_show;
    public String dialog_text;
    public String dialog_dest;
}
