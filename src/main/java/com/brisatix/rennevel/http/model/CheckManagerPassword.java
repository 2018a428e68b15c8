/*
 * Carries a single pwd_token string over FinanceModule, with Lombok-generated chained accessors,
 * equality and toString.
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
public class CheckManagerPassword extends FinanceModule {
    public String pwd_token;


}
