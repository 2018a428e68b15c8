/*
 * Customer service settings with a mode, link and image. Its equals and hashCode compare only
 * these fields and ignore the inherited FinanceModule state.
 */
package com.brisatix.rennevel.data.model;

import app.finance.model.FinanceModule;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@EqualsAndHashCode(callSuper = false)
@Data
@Accessors(chain = true)
public class CustomerServiceConfig extends FinanceModule {

    public int mode;
    public String link;
    public String image;
}
