/*
 * Extends FinanceModule with two boolean flags, show and push, exposed through Lombok chained
 * accessors.
 */
package com.brisatix.rennevel.data.model;

import app.finance.model.FinanceModule;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class NoticeSetting extends FinanceModule{

    public boolean show; // 通知开关
    public boolean push; // 推送开关

}
