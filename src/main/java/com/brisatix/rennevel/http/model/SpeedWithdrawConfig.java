/*
 * Answer of ConfigService.getSpeedWithdrawProperty: an amount as a long, and a title.
 */
package com.brisatix.rennevel.http.model;

import com.brisatix.rennevel.data.model.IBean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class SpeedWithdrawConfig implements IBean {
    public long amount;
    public String title;
}
