/*
 * Serializable Lombok data holder with a sameChange flag and a remark string, with chained
 * accessors.
 */
package com.brisatix.rennevel.ui.finance.card.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class BindBankCardResModel implements Serializable {
    public boolean sameChange;
    public String remark;
}
