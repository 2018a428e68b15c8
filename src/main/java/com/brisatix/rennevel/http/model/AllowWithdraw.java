/*
 * Reports whether withdrawal is allowed, with code, message and h5_url; Lombok adds chained
 * accessors, equality and toString over FinanceModule.
 */
package com.brisatix.rennevel.http.model;

import app.finance.model.FinanceModule;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode
public class AllowWithdraw extends FinanceModule {
    public boolean allow;
    public String code;
    public String message;
    public String h5_url;

}
