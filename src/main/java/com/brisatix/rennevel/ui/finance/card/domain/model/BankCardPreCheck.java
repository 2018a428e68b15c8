/*
 * Serializable Lombok data holder with a merchant id, an operator and a redirect url, with chained
 * accessors.
 */
package com.brisatix.rennevel.ui.finance.card.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class BankCardPreCheck implements Serializable {
    public String merchant_id;
    public String operator;
    public String redirect_url;
}
