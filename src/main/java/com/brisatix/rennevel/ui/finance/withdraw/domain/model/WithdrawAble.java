/*
 * An allow flag and a message; chained accessors make each Lombok setter return this.
 */
package com.brisatix.rennevel.ui.finance.withdraw.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class WithdrawAble implements Serializable {
    public boolean allow;
    public String message;
}
