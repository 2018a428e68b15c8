/*
 * Balance figures from BalanceUseCase, posted by WithdrawActionViewModel.loadWithdrawInfo for the
 * page.
 */
package com.brisatix.rennevel.ui.finance.withdraw.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Balance implements Serializable {
    public long withdrawable_balance;
    public long frozen_balance;
    public long waiting_frozen_balance;
}
