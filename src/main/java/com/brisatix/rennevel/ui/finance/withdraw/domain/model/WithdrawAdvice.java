package com.brisatix.rennevel.ui.finance.withdraw.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class WithdrawAdvice implements Serializable {
    public String advice;
    /** Whether the advice dialog is to be shown before withdrawing. */
    public boolean needProvide;
}
