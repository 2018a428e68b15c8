/*
 * Serializable data class with Lombok chained accessors, holding a withdraw deposit's sn and
 * redirect_url strings.
 */
package com.brisatix.rennevel.ui.finance.withdraw.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class WithdrawDeposit implements Serializable {
    public String sn;
    public String redirect_url;
}
