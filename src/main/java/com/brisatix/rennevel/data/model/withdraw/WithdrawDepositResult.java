/*
 * Answer of FinanceService.withdrawSubmit, carrying the sn and a redirect_url.
 */
package com.brisatix.rennevel.data.model.withdraw;

import com.brisatix.rennevel.data.model.IBean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class WithdrawDepositResult implements IBean {
    public String sn;
    public String redirect_url;
}
