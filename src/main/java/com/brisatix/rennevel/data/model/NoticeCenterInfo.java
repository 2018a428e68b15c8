/*
 * Adds an integer spots count to FinanceModule, with Lombok chained accessors.
 */
package com.brisatix.rennevel.data.model;

import app.finance.model.FinanceModule;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class NoticeCenterInfo extends FinanceModule{

    public int spots;
}
