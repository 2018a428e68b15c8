/*
 * Withdraw mode bean: an integer mode and remainder number, with description, limit description
 * and remark2 strings. Lombok adds chained accessors.
 */
package com.brisatix.rennevel.data.model.finance;

import com.brisatix.rennevel.data.model.IBean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class FinanceWithdrawMode implements IBean {
    public int withdraw_mode;
    public String withdraw_desc;
    public int remainder_number;
    public String remark2;
    public String limit_desc;
}
