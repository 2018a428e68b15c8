/*
 * Finance auto-switch rule bean made only of strings. It holds descriptions for the auto switch
 * in, off and on states, the retained-amount tip, the retained-amount descriptions with their
 * colors, and a switch time. Lombok adds chained accessors.
 */
package com.brisatix.rennevel.data.model.finance;

import com.brisatix.rennevel.data.model.IBean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class FinanceSwitchRule implements IBean {
    public String finance_auto_switch_in_desc;
    public String finance_auto_switch_off_desc;
    public String finance_auto_switch_on_desc;
    public String app_auto_purchase_retains_amount_click_tip;
    public String switch_time;
    public String app_set_auto_purchase_retains_amount_desc;
    public String app_set_auto_purchase_color;
    public String app_set_auto_purchase_retains_amount_all_desc;
    public String app_set_auto_purchase_retains_all_color;
}
