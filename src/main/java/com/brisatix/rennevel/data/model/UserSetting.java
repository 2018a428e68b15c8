/*
 * Bean of the display_alipay_csb string and the push_sound int, with chained Lombok accessors.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class UserSetting implements IBean {
    public String display_alipay_csb;
    public int push_sound;
}
