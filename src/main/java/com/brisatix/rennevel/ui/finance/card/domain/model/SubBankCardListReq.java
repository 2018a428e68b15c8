/*
 * The branch list request, filled through chained setters by SubBankCardListViewModel. page is an
 * Integer, so it may be null.
 */
package com.brisatix.rennevel.ui.finance.card.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class SubBankCardListReq implements Serializable {
    public String bank_name;
    public String sub_bank_first;
    public String sub_bank_name;
    public Integer page;
}
