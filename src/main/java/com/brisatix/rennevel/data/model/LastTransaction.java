/*
 * Last transaction bean: original amount, payment way name, channel finish time and order serial,
 * with chained Lombok accessors.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class LastTransaction implements IBean {
    public long original_amount;
    public String payway_name;
    public long channel_finish_time;
    public String order_sn;
}
